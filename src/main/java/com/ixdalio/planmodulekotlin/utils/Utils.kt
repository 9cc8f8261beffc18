/*
 * Shows or hides one non-cancelable loading dialog over an Activity, and each call to
 * toggleProgressDialog flips it between shown and dismissed. The dialog fragment is held in a
 * companion field. Before each toggle, that field is replaced by any fragment already registered
 * under the tag "dialog", so a fragment restored by the FragmentManager is reused instead of
 * stacking a second one.
 */
package com.ixdalio.planmodulekotlin.utils

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import com.ixdalio.planmodulekotlin.R

class Utils {

    companion object {
        private var dialogFragment = FragmentDialog.newInstance()


        fun toggleProgressDialog(context: Activity) {
            // A destroyed Activity cannot host the dialog, so the call does nothing.
            if (context.isDestroyed) {
                return
            }
            val manager = context.fragmentManager
            // Flushes queued commits so that isAdded and findFragmentByTag see a show() queued by
            // an earlier call.
            manager.executePendingTransactions()
            (manager.findFragmentByTag("dialog") as? FragmentDialog)?.let { dialogFragment = it }
            // The fragment is not added until it has been shown once, so the first call always
            // shows.
            if (dialogFragment.isAdded) {
                dialogFragment.dismiss()
            } else {
                dialogFragment.show(context.fragmentManager, "dialog")
            }
        }
    }

    class FragmentDialog : DialogFragment() {
        companion object {
            @JvmStatic
            fun newInstance(): FragmentDialog {
                return FragmentDialog()
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = Dialog(activity, R.style.dialog)
            dialog.setContentView(R.layout.load_dialog)
            dialog.setCancelable(false)
            return dialog
        }

        override fun show(manager: FragmentManager, tag: String?) {
            try {
                super.show(manager, tag)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }
}
