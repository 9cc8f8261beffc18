/*
 * Shows a consent dialog that an outside touch can't close. Its message has two tappable links
 * that open the service and privacy protocol screens. The constructor inflates the binding and
 * sets the content. showDialog then builds the linked text, styles the window, wires both buttons
 * and shows the dialog. Declining only shows a toast. Agreeing dismisses the dialog, stores the
 * consent flag and a fixed version number through PreferenceUtils, then calls onAgreeClick.
 */
package com.ixdalio.rx.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.ixdalio.qx.databinding.DialogProtocolLayoutBinding
import com.ixdalio.rx.activity.ProtocolActivity
import com.ixdalio.rx.utils.PreferenceUtils

class ProtocolDialog(
    context: Context,
    private val onAgreeClick: () -> Unit
) :
    Dialog(context) {
    private var binding = DialogProtocolLayoutBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
    }

    fun showDialog() {
        // trimMargin drops the blank first and last lines and everything up to each '|', leaving
        // two lines of text.
        val allText =
            ("\n                |请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供网络服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。\n" +
                    "                |您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。\n                ").trimMargin()
        val spannableString = SpannableString(allText)
        // Each end index is exclusive, so the first span covers 《服务协议》 and stops before 和《. If the
        // wording changes and a marker is missing, indexOf gives -1 and setSpan throws.
        val serviceStartIndex = allText.indexOf("《服")
        val serviceEndIndex = allText.indexOf("和《")

        val privacyStartIndex = allText.indexOf("《隐")
        val privacyEndIndex = allText.indexOf("了解详细")

        val serviceClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ProtocolActivity.openServiceProtocol(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Not calling super leaves out the default link color and underline, so the link
                // is drawn only in this semi-transparent green.
                ds.color = Color.parseColor("#9903cca9")
            }
        }
        val privacyClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ProtocolActivity.openPrivateProtocol(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#9903cca9")
            }
        }
        spannableString.setSpan(
            serviceClickSpan,
            serviceStartIndex,
            serviceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            privacyClickSpan,
            privacyStartIndex,
            privacyEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val window = window
        // With no window, nothing is configured and the dialog is never shown.
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            it.attributes = layoutParams
            // ClickableSpan taps are dispatched only when the TextView uses LinkMovementMethod.
            binding.messageTv.movementMethod = LinkMovementMethod.getInstance()
            binding.messageTv.text = spannableString
            binding.cancelButton.setOnClickListener {
                // The dialog stays open, so the user can only go on by agreeing.
                Toast.makeText(window.context, "同意协议后方可使用我们的服务", Toast.LENGTH_LONG).show()
            }
            binding.positiveButton.setOnClickListener {
                dismiss()
                PreferenceUtils(window.context).saveProtocol(true)
                PreferenceUtils(window.context).saveLastVersion(5313)
                onAgreeClick()
            }
            show()
        }
    }

}
