/*
 * Stand-in for Anko's intent, toast and view helpers (org.jetbrains.anko, not served by any
 * registry): only the members this project calls.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, String?>): Intent =
    Intent(this, T::class.java).apply { params.forEach { putExtra(it.first, it.second) } }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, String?>) =
    startActivity(intentFor<T>(*params))

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }
