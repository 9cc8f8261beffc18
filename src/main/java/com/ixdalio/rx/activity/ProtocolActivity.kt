package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixdalio.qx.databinding.ActivityProtocolInfoBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network

/**
 * Shows one of the agreements (service, privacy, registration, account change) as a web page.
 */
class ProtocolActivity : BaseActivity() {

    private lateinit var binding: ActivityProtocolInfoBinding

    override fun getLayout(): View {
        binding = ActivityProtocolInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv.text = intent.getStringExtra(TITLE)
        binding.ProcotolWebview.loadUrl(Network.serverUrl(intent.getStringExtra(URL).orEmpty()))
    }

    companion object {
        private const val TITLE = "title"
        private const val URL = "url"
        private const val DOCS = "https://docs.example/data/html/"

        private fun open(context: Context, title: String, page: String) {
            val intent = Intent(context, ProtocolActivity::class.java)
                .putExtra(TITLE, title)
                .putExtra(URL, DOCS + page)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openServiceProtocol(context: Context) = open(context, "服务协议", "service.html")

        @JvmStatic
        fun openPrivateProtocol(context: Context) = open(context, "隐私政策", "privacy.html")

        @JvmStatic
        fun openRegisterProtocol(context: Context) = open(context, "注册协议", "service.html")

        @JvmStatic
        fun openChangeProtocol(context: Context) = open(context, "账号变更协议", "transformation.html")
    }
}
