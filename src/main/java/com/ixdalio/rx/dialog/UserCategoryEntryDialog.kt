/*
 * Shows a centered dialog with a transparent background that neither an outside touch nor the back
 * key can close. Tapping its image opens the user category screen and then dismisses the dialog.
 */
package com.ixdalio.rx.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import com.ixdalio.qx.databinding.DialogUserCategoryEntryBinding
import com.ixdalio.rx.activity.UserCategory

@Suppress("DialogTitle")
class UserCategoryEntryDialog(
    context: Context
) :
    Dialog(context) {

    private val binding = DialogUserCategoryEntryBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
    }

    fun showDialog() {
        val window = window
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            it.attributes = layoutParams

            // The image listener is attached right after show(). The null-window case skips both.
            show()

            binding.dialogImage.setOnClickListener {v ->
                UserCategory.openShowUserCategory(window.context)

                dismiss()
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key-down keeps the dialog open. Other keys and actions fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
