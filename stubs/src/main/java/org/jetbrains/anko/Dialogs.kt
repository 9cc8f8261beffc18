/*
 * Stand-in for Anko's dialog helpers (org.jetbrains.anko, not served by any registry): only the
 * members this project calls, built on androidx's AlertDialog.
 */
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun negativeButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}

private class AndroidAlertBuilder(context: Context) : AlertBuilder<DialogInterface> {
    val builder = AlertDialog.Builder(context)

    override fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): DialogInterface = builder.show()
}

fun Context.alert(message: Int, title: Int? = null, init: (AlertBuilder<DialogInterface>.() -> Unit)? = null): AlertBuilder<DialogInterface> {
    return AndroidAlertBuilder(this).apply {
        builder.setMessage(message)
        if (title != null) builder.setTitle(title)
        init?.invoke(this)
    }
}
