/*
 * Confirmation dialog that shows a title passed through its arguments and hands that title back to
 * the hosting activity when the commit button is pressed. The host must implement the nested
 * listener interface, which is checked on attach. Because the dialog is non-cancelable, back
 * presses and outside touches do not close it, and the cancel icon dismisses it.
 */
package com.ixdalio.rx.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixdalio.qx.databinding.FragmentMyDialogBinding

class MyDialogFragment : DialogFragment() {

    private var title: String = ""
    private var listener: OnFragmentInteractionListener? = null


    private var binding: FragmentMyDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title") ?: ""
        }
        isCancelable = false
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog)
    }

    /**
     * Removes this instance from the manager first, so an instance that is already added can be
     * shown again. Any exception is printed and swallowed, so the caller gets no signal when
     * showing fails.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentMyDialogBinding.inflate(inflater, container, false)
        val view = binding?.root

        binding?.run {
            // This handler does not dismiss the dialog; closing it after a positive click is left
            // to the listener.
            dialogCommitButton.setOnClickListener {
                listener?.onDialogPositiveClick(this@MyDialogFragment, title)
            }
            dialogCancelIm.setOnClickListener {
                dismiss()
            }
            dialogCommitMessage.text = title
        }
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // A host that does not implement the interface makes attaching throw.
        if (activity is OnFragmentInteractionListener) {
            listener = activity
        } else {
            throw RuntimeException("$activity must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onDialogPositiveClick(dialogFragmen: MyDialogFragment, title: String)
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String) =
            MyDialogFragment().apply {
                // Keeping the title in the arguments lets onCreate read it again when the fragment
                // is recreated.
                arguments = Bundle().apply {
                    putString("title", title)
                }
            }
    }
}
