/*
 * Lists corner modules fetched through ApiCorner. Tapping one passes this screen's own incoming
 * intent on to AddMyTopicActivity or ShareToCornerActivity with the chosen corner's id, then
 * closes this screen. The click listener is attached right away, but rows appear only after a
 * successful response sets the adapter.
 */
package com.ixdalio.rx.activity

import android.view.View
import com.ixdalio.qx.databinding.ActivityShareCornerBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.corner.ApiCorner
import com.ixdalio.rx.network.corner.CornerModuleModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

class ShareCornerActivity : BaseActivity() {

    private lateinit var binding:ActivityShareCornerBinding
    /**
     * One backing list is reused for every response: each success clears it, refills it and hands
     * it to a fresh adapter.
     */
    private val cornerModules = ArrayList<CornerModuleModel.CornerModule>()

    override fun getLayout(): View {
        binding = ActivityShareCornerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        cornerModule()
        // A missing "from" extra becomes empty, so it falls through to the share-to-corner branch.
        val from = intent.getStringExtra("from") ?: ""
        binding.shareCornerLv.setOnItemClickListener { parent, view, position, ids ->
            val cornerModule = parent.getItemAtPosition(position) as? CornerModuleModel.CornerModule ?: return@setOnItemClickListener
            // Reuses the intent this screen received, so its extras travel on to the next screen
            // together with the corner extras. Only "postCorner" leads to the topic screen, and
            // that path adds just corner_id.
            val intent = intent
            if (from == "postCorner") {
                intent.setClass(context, AddMyTopicActivity::class.java)
                intent.putExtra("corner_id", cornerModule.id)
            } else {
                intent.setClass(context, ShareToCornerActivity::class.java)
                intent.putExtra("corner_id", cornerModule.id)
                intent.putExtra("corner_name", cornerModule.title)
            }
            startActivity(intent)
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        RXAnalyties.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        RXAnalyties.onPuase(this)
    }

    private fun cornerModule() {

        ApiCorner.cornerModule(object : Network.OnResponseListListener<CornerModuleModel.CornerModule> {
            override fun onSuccess(modules: List<CornerModuleModel.CornerModule>?) {
                cornerModules.clear()
                // A null list leaves an empty adapter rather than raising an error.
                if (modules != null) {
                    cornerModules.addAll(modules)
                }
                binding.shareCornerLv.adapter = CornerModuleAdapter(cornerModules)
            }

            // Both the failure path and the error path only show the message and leave the list as
            // it was.
            override fun onFailure(status: Int, message: String) {
                ToastUtils.showToast(context, message)
            }

            override fun onError(message: String) {
                ToastUtils.showToast(context, message)
            }
        })

    }
}
