/*
 * Kotlin extension forms of the static helpers in ViewUtilsKt; each one passes its receiver as the
 * first argument and returns the helper's result unchanged.
 */
package ch.radix.safergambling

import android.view.View
import android.view.ViewGroup

/**
 * The view helpers of ViewUtilsKt in the form Kotlin calls them: as extension functions.
 */
fun dpToPx(dp: Int): Int = ViewUtilsKt.dpToPx(dp)

fun View.show() = ViewUtilsKt.show(this)

fun View.hide() = ViewUtilsKt.hide(this)

fun ViewGroup.inflate(layoutRes: Int): View = ViewUtilsKt.inflate(this, layoutRes)
