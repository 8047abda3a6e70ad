/*
 * Stand-in for Anko's support-fragment helpers (org.jetbrains.anko.support.v4), which no registry
 * here serves.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.DialogInterface
import android.support.v4.app.Fragment
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert as contextAlert
import org.jetbrains.anko.internals.AnkoInternals

fun Fragment.alert(
        message: Int,
        title: Int? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = requireActivity().contextAlert(message, title, init)

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
