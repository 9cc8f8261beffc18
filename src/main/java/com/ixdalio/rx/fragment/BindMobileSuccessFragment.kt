/*
 * Shows the screen confirming that a phone number was bound. When the user manager reports more
 * than one account, it swaps in a longer tip that points to account switching.
 */
package com.ixdalio.rx.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdalio.qx.databinding.FragmentBindMobileSuccessBinding
import com.ixdalio.rx.utils.UserManager

/**
 * 绑定手机成功
 */
class BindMobileSuccessFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView and null outside that span, which is why
     * every access uses a safe call.
     */
    private var binding: FragmentBindMobileSuccessBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBindMobileSuccessBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With zero or one account, the tip from the layout is left unchanged.
        if (UserManager.getAccountList().size > 1) {
            binding?.bindSuccessTip?.text =
                "您的手机号已经绑定成功。检测到有多账号绑定当前手机号，" +
                        "您可以点击“我的”—“个人头像”—“切换账号”进行账号的切换。"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    companion object {
        @JvmStatic
        fun newInstance() = BindMobileSuccessFragment()
    }
}
