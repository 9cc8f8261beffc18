/*
 * Shows an alert dialog whose title, message, custom view and up to three buttons come from a
 * serialized DialogBuilder passed in the arguments. newInstance stores the builder, onCreate
 * copies its fields, and onCreateDialog adds each part only when it is non-empty. Only the
 * positive button notifies the listener, after dismissing; the listener is held in a field, not in
 * the arguments.
 */
package com.ixdalio.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import kotlin.jvm.JvmStatic

class CommonDialogFragment : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var positive: String? = null
    private var negative: String? = null
    private var neutral: String? = null
    private var mView: View? = null
    private var listener: OnFragmentInteractionListener? = null

    fun setFragmentInteractionListener(listener: OnFragmentInteractionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if arguments exist but hold no DialogBuilder under the key
            // newInstance uses.
            val builder = it.getSerializable("builder") as DialogBuilder
            title = builder.title
            message = builder.message
            positive = builder.positive
            negative = builder.negative
            neutral = builder.neutral
            mView = builder.mView
        }
        isCancelable = true
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this fragment first so that showing an already added instance does not fail;
            // any exception, such as showing after state is saved, is printed and the dialog is
            // not shown.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // builder is null when the fragment has no context, and then every step below is skipped.
        val builder = context?.let { AlertDialog.Builder(it) }
        if (!TextUtils.isEmpty(title) && builder != null) {
            builder.setTitle(title)
        }
        if (!TextUtils.isEmpty(message) && builder != null) {
            builder.setMessage(message)
        }
        if (mView != null && builder != null) {
            builder.setView(mView)
        }
        if (!TextUtils.isEmpty(negative) && builder != null) {
            builder.setNegativeButton(negative) { dialog, _ -> dialog?.dismiss() }
        }
        if (!TextUtils.isEmpty(positive) && builder != null) {
            builder.setPositiveButton(positive) { dialog, _ ->
                dialog.dismiss()
                listener?.onDialogPositiveClick()
            }
        }
        if (!TextUtils.isEmpty(neutral) && builder != null) {
            builder.setNeutralButton(neutral) { dialog, _ -> dialog.dismiss() }
        }
        // A null builder makes this cast throw rather than return null.
        return builder?.create() as Dialog
    }

    /**
     * Callers subclass this and override the positive-click hook; without an override, the click
     * only dismisses the dialog.
     */
    abstract class OnFragmentInteractionListener {

        open fun onDialogPositiveClick() {
            //空实现
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(params: DialogBuilder): CommonDialogFragment {
            val fragment = CommonDialogFragment()
            val args = Bundle()
            args.putSerializable("builder", params)
            fragment.arguments = args
            return fragment
        }
    }


}
