package com.ixdalio.rx.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.activity.PlanListActivity
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.UserFragmentLayoutBinding
import com.ixdalio.rx.activity.MyCourseActivity
import com.ixdalio.rx.activity.MyFavorActivity
import com.ixdalio.rx.activity.MyTopicActivity
import com.ixdalio.rx.activity.SettingActivity
import com.ixdalio.rx.activity.UserInfoSettingActivity
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.rx.download.DownloadActivity
import com.ixdalio.rx.message.MessageCenterActivity
import com.ixdalio.rx.payment.Payment
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.jallevo.app.rx.base.image.BaseImage

/**
 * The "mine" tab: the user's name, sex and avatar (tap: profile, or sign in), the entries to my
 * courses, downloads, messages, orders and training plans, and the toolbar's favourites, topics and
 * settings.
 */
class UserFragment : Fragment() {

    private var binding: UserFragmentLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = UserFragmentLayoutBinding.inflate(inflater, container, false)
        binding = b
        b.toolbar.inflateMenu(R.menu.menu_mine)
        b.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_collect -> loggedIn { startActivity(Intent(requireContext(), MyFavorActivity::class.java)) }
                R.id.action_topic -> loggedIn { startActivity(Intent(requireContext(), MyTopicActivity::class.java)) }
                R.id.action_settings -> startActivity(Intent(requireContext(), SettingActivity::class.java))
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        b.topUserLayout.setOnClickListener { loggedIn { startActivity(Intent(requireContext(), UserInfoSettingActivity::class.java)) } }
        with(b.entryList) {
            downLayout.setOnClickListener { startActivity(Intent(requireContext(), DownloadActivity::class.java)) }
            messageLayout.setOnClickListener { startActivity(Intent(requireContext(), MessageCenterActivity::class.java)) }
            courseLayout.setOnClickListener { loggedIn { startActivity(Intent(requireContext(), MyCourseActivity::class.java)) } }
            orderLayout.setOnClickListener { loggedIn { Payment.userOrder(requireContext(), UserManager.getLoginName()) } }
            trainLayout.setOnClickListener { loggedIn { openTrain() } }
        }
        return b.root
    }

    override fun onResume() {
        super.onResume()
        val b = binding ?: return
        val loginName = UserManager.getLoginName()
        if (loginName.isEmpty()) {
            b.nickNameTv.text = getString(R.string.user_not_login)
            b.sexView.visibility = View.GONE
            b.userAvatar.setImageResource(R.drawable.ic_default_avatar)
        } else {
            b.nickNameTv.text = UserManager.getNickName().ifEmpty { loginName }
            b.sexView.visibility = View.VISIBLE
            b.sexView.setImageResource(Tool.getUserGenderRes(UserManager.getSex()))
            BaseImage.showImage(UserManager.getAvatarUrl(), b.userAvatar)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loggedIn(action: () -> Unit) {
        if (UserManager.isLogin(requireContext())) action()
    }

    /** Training plans are for internal (training) accounts only. */
    private fun openTrain() {
        if (!UserManager.isInternal()) {
            ToastUtils.showToast(requireContext(), "您的账号为非培训账号.")
            return
        }
        val activityRef = java.lang.ref.WeakReference(requireActivity())
        PlanModuleKotlin.adClickListener = object : PlanModuleKotlin.PlanAdClickListener {
            override fun adClick(adEntity: com.ixdalio.rx.network.ad.AdModel) {
                activityRef.get()?.let { WelcomeActivity.adClick(adEntity, it) }
            }
        }
        startActivity(Intent(requireContext(), PlanListActivity::class.java))
    }
}
