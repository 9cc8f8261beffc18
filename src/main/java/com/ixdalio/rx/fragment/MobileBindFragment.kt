/*
 * Implements a phone-binding screen: the user enters a number, solves an image code, requests an
 * SMS code and then binds the number to the logged-in account. A number read from the arguments or
 * typed into the field triggers an image-code fetch once it passes Tool.isMobileNumber. Requesting
 * the SMS code starts a shared countdown (time, handler, runnable) that disables the button until
 * it expires or the request fails. A successful bind stores the returned user and notifies the
 * host through OnFragmentInteractionListener; the quit button logs out and finishes the host
 * activity.
 */
package com.ixdalio.rx.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.FragmentMobileBindBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.ImageCodeModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager

/**
 * 手机绑定Fragment
 */
class MobileBindFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is null while the
     * fragment is detached.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Optional prefilled number, read from the "param1" argument written by newInstance.
     */
    private var mobileNum: String?=null

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses ?. so network
     * callbacks that arrive after the view is gone touch nothing.
     */
    private var binding: FragmentMobileBindBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mobileNum = arguments?.getString("param1")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMobileBindBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A valid prefilled number shows the image-code section and fetches its image right away,
        // mirroring what typing a valid number does.
        if(!mobileNum.isNullOrEmpty()){
            binding?.phoneNum?.setText(mobileNum)
            if(Tool.isMobileNumber(mobileNum)){
                binding?.imageCodeLayout?.visibility = View.VISIBLE
                binding?.line?.visibility = View.VISIBLE
                val phoneNum = binding?.phoneNum?.text.toString().trim()
                requestImageCode(phoneNum, RxApplication.getTokenId())
                binding?.imageCodeLayout?.requestFocus()
            }
        }
        // Each edit first hides the image-code section, then shows it again only if the whole new
        // text is a mobile number, so every edit that leaves a valid number requests a fresh
        // image.
        binding?.phoneNum?.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                binding?.imageCodeLayout?.visibility = View.GONE
                binding?.line?.visibility = View.GONE
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isPhone = Tool.isMobileNumber(s.toString())
                if(isPhone) {
                    binding?.imageCodeLayout?.visibility = View.VISIBLE
                    binding?.line?.visibility = View.VISIBLE
                    val phoneNum = binding?.phoneNum?.text.toString().trim()
                    requestImageCode(phoneNum, RxApplication.getTokenId())
                    binding?.imageCodeLayout?.requestFocus()
                }else{
                    binding?.imageCodeLayout?.visibility = View.GONE
                    binding?.line?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // The quit button is always made visible here, whatever its layout default.
        binding?.quit?.visibility = View.VISIBLE
        binding?.getSnsCode?.setOnClickListener(this)
        binding?.refreshImageCode?.setOnClickListener(this)
        binding?.bindMobile?.setOnClickListener(this)
        binding?.quit?.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running countdown and resets it so a recreated view starts with an enabled
        // button and a full 60 seconds.
        handler.removeCallbacks(runnable)
        time = 60
        binding = null
    }

    /**
     * Drives the SMS button's enabled state and label from the countdown.
     */
    private fun setSnsCodeView(enable: Boolean, time: String) {
        binding?.getSnsCode?.isEnabled = enable
        binding?.getSnsCode?.text = time
    }

    /**
     * Seconds left in the countdown; 60 means idle.
     */
    internal var time = 60
    internal var handler = Handler(Looper.getMainLooper())
    /**
     * Each run decrements once and reposts itself one second later. Starting from 60, the label
     * goes 59, 58, … 0 over 60 runs; the next run sees 0, re-enables the button and resets to 60.
     */
    internal var runnable: Runnable = object :Runnable{
        override fun run() {
            if (time > 0) {
                time--
                setSnsCodeView(false, time.toString() + "秒")
                handler.postDelayed(this, 1000)
            } else {
                setSnsCodeView(true, "获取验证码")
                time = 60
            }
        }
    }

    override fun onClick(v: View) {
        // The four buttons are told apart by comparing against the current binding's views.
        if (v == binding?.getSnsCode) {
            val phoneNum = binding?.phoneNum?.text.toString().trim()
            if (phoneNum.isBlank()) {
                binding?.phoneNum?.error = getString(R.string.forgot_username_null_tip)
                binding?.phoneNum?.requestFocus()
                return
            }
            if (!Tool.isMobileNumber(phoneNum)) {
                binding?.phoneNum?.error = getString(R.string.user_change_right_mobile)
                binding?.phoneNum?.requestFocus()
                return
            }

            // The image code must be non-blank before an SMS code can be requested; it is sent
            // along with the number.
            val imageCode = binding?.imageCode?.text.toString().trim()
            if (imageCode.isBlank()) {
                binding?.imageCode?.error = getString(R.string.identityCode)
                binding?.imageCode?.requestFocus()
                return
            }

            requestSnsCode(phoneNum, imageCode)
            // The countdown starts as soon as the request is sent, not on success; the failure and
            // error callbacks cancel and reset it.
            handler.post(runnable)
            binding?.snsCode?.requestFocus()
        } else if (v == binding?.refreshImageCode) {
            val phoneNum = binding?.phoneNum?.text.toString().trim()
            requestImageCode(phoneNum, RxApplication.getTokenId())

        } else if (v == binding?.bindMobile) {
            // trim with it <= ' ' strips spaces and control characters from both ends.
            val phoneNum = binding?.phoneNum?.text.toString().trim {it <= ' '}
            val snsCode = binding?.snsCode?.text.toString().trim {it <= ' '}
            val imageCode = binding?.imageCode?.text.toString().trim{it <= ' '}
            if (phoneNum.isBlank()) {
                binding?.phoneNum?.error = getString(R.string.forgot_username_null_tip)
                binding?.phoneNum?.requestFocus()
                return
            }
            if (!Tool.isMobileNumber(phoneNum)) {
                binding?.phoneNum?.error = getString(R.string.user_change_right_mobile)
                binding?.phoneNum?.requestFocus()
                return
            }

            // The image code is still required here even though only the number and SMS code are
            // passed to bindMobile.
            if (imageCode.isBlank()) {
                binding?.imageCode?.error = "输入右侧计算结果"
                binding?.imageCode?.requestFocus()
                return
            } else if (snsCode.isBlank()) {
                binding?.snsCode?.error = getString(R.string.forgot_sns_code_null_tip)
                binding?.snsCode?.requestFocus()
                return
            }
            hideInputkeybord()
            bindMobile(phoneNum, snsCode)
        } else if (v == binding?.quit) {
            // 退出登录
            context?.let {
                // User data is cleared and the logout broadcast sent only when a context is
                // available.
                UserManager.clearUser()
                it.sendBroadcast(Intent("LOGOUT_ACTION"))
            }
            // Any exception from clearing the progress record is printed and ignored so logout
            // still finishes.
            try {
                MediaKit.clearProgressRecord()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Assumes the host context is an Activity; any other context would fail the cast.
            this.context?.let { (it as Activity).finish() }

        }
    }

    /**
     * TYPE is sent as the code type; on success a new image code is fetched for the same number.
     */
    private fun requestSnsCode(mobile: String, imageCode: String) {
        binding?.progressbar?.root?.visibility = View.VISIBLE
        ApiApp.smsCode(mobile, imageCode, TYPE, object : Network.OnResponseStringListener{
            override fun onSuccess(data: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                ToastUtils.showToast(context, "获取验证成功" + (if (data.isNotEmpty()) data else ""))
                requestImageCode(mobile, RxApplication.getTokenId())
            }

            // Failure and error take the same path: hide the progress bar, stop the countdown,
            // restore the button and reset time to 60.
            override fun onFailure(code: Int, message: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                handler.removeCallbacks(runnable)
                binding?.getSnsCode?.text = "获取验证码"
                binding?.getSnsCode?.isEnabled = true
                time = 60
                ToastUtils.showToast(context, message)
            }

            override fun onError(message: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                handler.removeCallbacks(runnable)
                binding?.getSnsCode?.text = "获取验证码"
                binding?.getSnsCode?.isEnabled = true
                time = 60
                ToastUtils.showToast(context, message)
            }
        })

    }

    /**
     * Shows the progress bar while loading; a null model only hides it and leaves the old image.
     */
    fun requestImageCode(mobile: String, token: String) {
        binding?.progressbar?.root?.visibility = View.VISIBLE
        ApiApp.imageCode(mobile, TYPE, object : Network.OnResponseModelListener<ImageCodeModel.VCode> {
            override fun onSuccess(data: ImageCodeModel.VCode?) {
                binding?.progressbar?.root?.visibility = View.GONE
                if (data == null) return
                // Every occurrence of token is removed from the returned code before Base64
                // decoding; the remaining bytes are decoded as a bitmap.
                val decode = Base64.decode(data.code.replace(token, ""), Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                binding?.image?.setImageBitmap(bitmap)
            }

            override fun onFailure(code: Int, message: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                ToastUtils.showToast(context, message)
            }

            override fun onError(message: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                ToastUtils.showToast(context, message)
            }
        })

    }

    /**
     * Refuses to send anything when no login name is stored.
     */
    private fun bindMobile(mobile: String, sns: String) {
        if (TextUtils.isEmpty(UserManager.getLoginName())) {
            ToastUtils.showToast(context, "用户名不能为空")
            return
        }
        binding?.progressbar?.root?.visibility = View.VISIBLE
        ApiUser.bindMobile(mobile, sns, object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
            override fun onSuccess(user: UserModel.UserInfoModel?) {
                binding?.progressbar?.root?.visibility = View.GONE
                // The user is stored and the host notified only while the fragment is still added
                // and the model is non-null; the success toast shows in every case.
                if (isAdded) {
                    if (user == null) return
                    UserManager.setUser(user)
                    UserManager.isGetInfo = true
                    listener?.onFragmentInteraction()
                }
                ToastUtils.showToast(context, "绑定成功")
            }

            override fun onFailure(code: Int, message: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                ToastUtils.showToast(context, message)
            }

            override fun onError(message: String) {
                binding?.progressbar?.root?.visibility = View.GONE
                ToastUtils.showToast(context, message)
            }
        })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener makes attachment throw, so listener is
        // always set while attached.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun hideInputkeybord() {
        // Casts the context to InputMethodManager and Activity; with no focused view a null window
        // token is passed.
        val inputmanger = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = (context as Activity).currentFocus
        inputmanger.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    companion object {
        /**
         * Type sent with both image-code and SMS-code requests.
         */
        private const val TYPE = "bind"

        /**
         * Stores the number under "param1", the key onCreate reads.
         */
        @JvmStatic
        fun newInstance(mobileNum: String): MobileBindFragment {
            val fragment = MobileBindFragment()
            val args = Bundle()
            args.putString("param1", mobileNum)
            fragment.arguments = args
            return fragment
        }
    }



    /**
     * Called after a successful bind once the user has been saved in UserManager.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }
}
