/*
 * Forces the user through a mobile-binding step. It shows a bind fragment prefilled with the
 * stored mobile number, and it blocks both the hardware back key and the toolbar up arrow with a
 * toast until a fragment tagged "successFragment" exists. The bind fragment signals completion
 * through onFragmentInteraction, which swaps in that tagged success fragment. After that, back or
 * up finishes the activity.
 */
package com.ixdalio.rx.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityMobileValidBinding
import com.ixdalio.rx.fragment.BindMobileSuccessFragment
import com.ixdalio.rx.fragment.MobileBindFragment
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.leaf.library.StatusBarUtil

class MobileValidActivity : AppCompatActivity(), MobileBindFragment.OnFragmentInteractionListener {
    private lateinit var binding: ActivityMobileValidBinding
    /**
     * Stays empty until onCreate copies the number from UserManager.
     */
    private var mobileNum = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileValidBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolsBar()
        mobileNum = UserManager.getMobile()
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // but the change can then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.bind_mobile_fragment, MobileBindFragment.newInstance(mobileNum))
            .commitAllowingStateLoss()
    }

    private fun initToolsBar() {
        StatusBarUtil.setGradientColor(this, binding.toolBar)
        setSupportActionBar(binding.toolBar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.payment_ic_chevron_left)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The tag lookup is the only sign that binding has finished. Keys other than back
                // fall through to the default handling.
                if (supportFragmentManager.findFragmentByTag("successFragment") == null) {
                    ToastUtils.showToast(this, "此步不可跳过")
                } else {
                    finish()
                }
                return true
            }
            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (supportFragmentManager.findFragmentByTag("successFragment") == null) {
                    ToastUtils.showToast(this, "此步不可跳过")
                } else {
                    finish()
                }
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This tag must match the one looked up in onKeyDown and onOptionsItemSelected, otherwise
     * leaving the screen stays blocked.
     */
    override fun onFragmentInteraction() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.bind_mobile_fragment,
                BindMobileSuccessFragment.newInstance(),
                "successFragment"
            )
            .commitAllowingStateLoss()
    }
}
