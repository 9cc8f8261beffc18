/*
 * A bottom-anchored dialog that offers login or registration. onCreate applies a title-less dialog
 * theme and onCreateView inflates the layout, wires the buttons and places the window. Both the
 * login and register buttons start their activity from the host and then dismiss; the close button
 * only dismisses. The view binding is held only between onCreateView and onDestroyView.
 */
package com.ixdalio.rx.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixdalio.qx.databinding.LoginPopupWindowBinding
import com.ixdalio.rx.activity.LoginActivity
import com.ixdalio.rx.activity.RegisterActivity

class LoginPopMenuNew : DialogFragment(){
    /**
     * Set in onCreateView and cleared in onDestroyView, so the forced unwraps below are only valid
     * while the view exists.
     */
    private var binding: LoginPopupWindowBinding? = null
    companion object{
        @JvmStatic
        fun newInstance(): LoginPopMenuNew{
            return LoginPopMenuNew()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = LoginPopupWindowBinding.inflate(inflater, container, false)
        val view = binding!!.root
        binding!!.needLogin?.setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            startActivity(intent)
            dismiss()
        }
        binding!!.needRegister?.setOnClickListener {
            val intent = Intent(activity, RegisterActivity::class.java)
            startActivity(intent)
            dismiss()
        }
        binding!!.closeBtn?.setOnClickListener {
            dismiss()
        }
        // Both checks skip the placement when there is no dialog or window yet; otherwise the
        // window is pinned to the bottom edge.
        var wl: WindowManager.LayoutParams? = null
        if (dialog != null && dialog!!.window != null) wl = dialog!!.window!!.attributes
        if (wl != null) {
            wl.gravity = Gravity.BOTTOM
        }
        // A transparent window background lets the layout's own shape show instead of the theme's
        // dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Removing this fragment before calling super.show keeps an already attached instance from
     * being added twice; any exception is printed and swallowed, so a failed show leaves no dialog
     * instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
