/*
 * Runs a two-step scan login for the URL passed in the ACTION_URL extra. onCreate stores that URL
 * in actionUri, shows a loading state and posts the scan message to a main-thread handler. The
 * handler sends the URL with step=scan to ApiScan.scanLogin. On success the user's avatar and
 * nickname appear with confirm and cancel buttons. Confirming posts the login message, which sends
 * step=login with the login name and closes the screen on success. Both steps read actionUri, so
 * it must be set before any message is posted.
 */
package com.ixdalio.rx.scan

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityScanLoginBinding
import com.ixdalio.rx.network.scan.ApiScan
import com.ixdalio.rx.utils.UserManager
import com.jallevo.app.rx.base.image.BaseImage

class ScanLoginActivity : AppCompatActivity() {
    companion object {
        const val ACTION_URL = "ACTION_URL"
        private const val TAG = "ScanLoginActivity"
        private const val QP_STEP = "step"
        private const val QV_SCAN = "scan"
        private const val QP_LOGIN_NAME = "login_name"
        private const val QV_LOGIN = "login"
        private const val MSG_NOTICE_SCAN = 0
        private const val MSG_NOTICE_LOGIN = 1
    }

    private lateinit var binding: ActivityScanLoginBinding
    private var actionUri: String = ""
    /**
     * Handles the two step messages on the main thread. It returns true for those codes and false
     * for any other.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            MSG_NOTICE_SCAN -> {
                // For example, an actionUri of "a?id=1" becomes "a?id=1&step=scan".
                val uri =
                    Uri.parse(actionUri).buildUpon().appendQueryParameter(QP_STEP, QV_SCAN).build()
                        .toString()
                Log.d(TAG, "扫描结果通知 $uri")
                ApiScan.scanLogin(
                    uri,
                    {
                        showConfirm()
                    },
                    { _, message ->
                        Toast.makeText(this@ScanLoginActivity, message.toString(), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                )
            }
            MSG_NOTICE_LOGIN -> {
                // Adds both step=login and login_name, so "a?id=1" becomes
                // "a?id=1&step=login&login_name=…".
                val uri = Uri.parse(actionUri).buildUpon().appendQueryParameter(QP_STEP, QV_LOGIN)
                    .appendQueryParameter(QP_LOGIN_NAME, UserManager.getLoginName()).build().toString()
                Log.d(TAG, "扫描登陆 $uri")
                ApiScan.scanLogin(
                    uri,
                    {
                        finish()
                    },
                    { _, message ->
                        Toast.makeText(this@ScanLoginActivity, message.toString(), Toast.LENGTH_SHORT).show()
                    }
                )
            }
            else -> {
                return@Handler false
            }
        }
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which the blank check below catches.
        actionUri = intent.getStringExtra(ACTION_URL) ?: ""
        // Returning here skips all listeners and the scan message, so the handler never runs with
        // a blank actionUri.
        if (actionUri.isBlank()) {
            Toast.makeText(this, R.string.label_scan_url_empty, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        binding.scanClose.setOnClickListener {
            finish()
        }

        BaseImage.setAvatar(UserManager.getAvatarUrl(), binding.scanUserAvatar)
        binding.scanUserNickName.text = UserManager.getNickName()

        // Each tap posts a new message, and each message makes its own scanLogin request.
        binding.scanLogin.setOnClickListener {
            handler.sendEmptyMessage(MSG_NOTICE_LOGIN)
        }

        binding.scanCancelLogin.setOnClickListener {
            finish()
        }

        // 扫码登陆阶段
        showLoading()
        // This is posted after showLoading, so the spinner stays visible until the scan step
        // answers.
        handler.sendEmptyMessage(MSG_NOTICE_SCAN)

    }

    /**
     * Hides the user info and both buttons until the scan step succeeds.
     */
    private fun showLoading() {
        binding.apply {
            scanLoading.visibility = View.VISIBLE
            scanUserAvatar.visibility = View.GONE
            scanUserNickName.visibility = View.GONE
            scanTip.visibility = View.GONE
            scanLogin.visibility = View.GONE
            scanCancelLogin.visibility = View.GONE
        }
    }

    /**
     * Does the reverse of showLoading. The scan step's success callback calls it.
     */
    internal fun showConfirm() {
        binding.apply {
            scanLoading.visibility = View.GONE
            scanUserAvatar.visibility = View.VISIBLE
            scanUserNickName.visibility = View.VISIBLE
            scanTip.visibility = View.VISIBLE
            scanLogin.visibility = View.VISIBLE
            scanCancelLogin.visibility = View.VISIBLE
        }
    }
}
