/*
 * Stand-in for Anko's dialog helpers (org.jetbrains.anko), which no registry here serves.
 */
@file:JvmName("AndroidDialogsKt")
package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

/**
 * A null receiver throws NullPointerException here and in both progress helpers below, while Anko
 * declares these on a non-null Context.
 */
fun Context?.alert(
        message: Int,
        title: Int? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AndroidAlertBuilder(this!!).apply {
    setMessage(message)
    if (title != null) setTitle(title)
    if (init != null) init()
}

@Suppress("DEPRECATION")
fun Context?.progressDialog(
        message: String? = null,
        title: String? = null,
        init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = progress(this!!, message, title, false, init)

@Suppress("DEPRECATION")
fun Context?.indeterminateProgressDialog(
        message: String? = null,
        title: String? = null,
        init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = progress(this!!, message, title, true, init)

@Suppress("DEPRECATION")
private fun progress(
        ctx: Context,
        message: String?,
        title: String?,
        indeterminate: Boolean,
        init: (ProgressDialog.() -> Unit)?
): ProgressDialog = ProgressDialog(ctx).apply {
    isIndeterminate = indeterminate
    if (!indeterminate) setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
    if (message != null) setMessage(message)
    if (title != null) setTitle(title)
    if (init != null) init()
    show()
}
