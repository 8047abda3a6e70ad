package ch.radix.safergambling

import android.view.View
import android.view.ViewGroup

/**
 * The view helpers of ViewUtilsKt in the form Kotlin calls them: as extension functions.
 */
fun dpToPx(dp: Int): Int = ViewUtilsKt.dpToPx(dp)

fun View.show() = ViewUtilsKt.show(this)

fun View.hide() = ViewUtilsKt.hide(this)

fun ViewGroup.inflate2(layoutRes: Int): View = ViewUtilsKt.inflate2(this, layoutRes)
