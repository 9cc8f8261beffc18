package com.ixdalio.rx.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.rx.activity.CourseListActivity
import com.ixdalio.rx.activity.CourseModuleListActivity
import com.ixdalio.rx.activity.GlobalSearchActivity
import com.ixdalio.rx.activity.MainActivity
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.rx.extensions.readFile
import com.ixdalio.rx.extensions.saveToFile
import com.ixdalio.rx.message.MessageCenterActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.tangram.TangramApi
import com.ixdalio.rx.scan.ScanManager
import com.ixdalio.rx.tangrammodule.AsyncLoadListener
import com.ixdalio.rx.tangrammodule.ClickListener
import com.ixdalio.rx.tangrammodule.LoadMoreListener
import com.ixdalio.rx.tangrammodule.Tangram
import com.ixdalio.rx.tangrammodule.model.BusinessModel

/**
 * The home tab: the server-built Tangram feed (shown from the cache first, then refreshed), with
 * search, scan, messages and the mine tab in its toolbar. Taps on cells go where their action says, as ads do;
 * a category icon opens its course list and a module header its course list.
 */
class TaoCourseHomeFragment : Fragment() {

    /** The toolbar, for the status bar tint of the main screen; null until the view exists. */
    var fragmentToolbar: View? = null
        private set

    private var tangram: Tangram? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_tao_course_home, container, false)
        fragmentToolbar = root.findViewById(R.id.home_toolbar)
        root.findViewById<View>(R.id.title).setOnClickListener { startActivity(Intent(requireContext(), GlobalSearchActivity::class.java)) }
        root.findViewById<View>(R.id.mine_ib).setOnClickListener { (activity as? MainActivity)?.binding?.mineRb?.isChecked = true }
        root.findViewById<View>(R.id.scan_ib).setOnClickListener { ScanManager.openScan(requireActivity()) }
        root.findViewById<View>(R.id.message_ib).setOnClickListener { startActivity(Intent(requireContext(), MessageCenterActivity::class.java)) }
        val list = root.findViewById<RecyclerView>(R.id.home_recycler)
        tangram = Tangram(list).apply {
            setAsyncLoad(object : AsyncLoadListener {
                override fun asnycLoad(url: String, baseUrl: String): String? = TangramApi.get(url, baseUrl).body()?.string()
            })
            setLoadMore(object : LoadMoreListener {
                override fun loadMore(url: String, baseUrl: String, page: Int): String? =
                    TangramApi.get(url, baseUrl, Network.PAGE_SIZE.toString(), ((page - 1) * Network.PAGE_SIZE).toString()).body()?.string()
            })
            setRefresh(object : AsyncLoadListener {
                override fun asnycLoad(url: String, baseUrl: String): String? = TangramApi.get(url, baseUrl).body()?.string()
            })
            setTabSwitchListener(object : AsyncLoadListener {
                override fun asnycLoad(url: String, baseUrl: String): String? = TangramApi.get(url, baseUrl).body()?.string()
            })
            setOnItemClickListener(object : ClickListener {
                override fun onClick(model: BusinessModel) = open(model)
            })
        }
        tangram?.load(cacheFileName.readFile(requireContext()))
        loadFeed()
        return root
    }

    private fun loadFeed() {
        TangramApi.tangramData(requireContext(), object : Network.OnResponseStringListener {
            override fun onSuccess(text: String) {
                val context = context ?: return
                text.saveToFile(context, cacheFileName, Context.MODE_PRIVATE)
                tangram?.load(text)
            }

            override fun onError(message: String) {}
            override fun onFailure(status: Int, message: String) {}
        })
    }

    private fun open(model: BusinessModel) {
        when (model.action) {
            "switch_tab" -> (activity as? MainActivity)?.binding?.courseCategory?.isChecked = true
            "refresh" -> Unit
            "course_categories" -> startActivity(Intent(requireContext(), CourseListActivity::class.java)
                .putExtra("CategoryId", model.business.data).putExtra("CategoryName", model.title))
            "more_module_data" -> startActivity(Intent(requireContext(), CourseModuleListActivity::class.java)
                .putExtra(CourseModuleListActivity.MODULE_ID, model.business.data).putExtra(CourseModuleListActivity.MODULE_NAME, model.title))
            else -> WelcomeActivity.adClick(AdModel(title = model.title, type = model.action, businessData = model.business.data), requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        tangram?.onResume()
    }

    override fun onPause() {
        super.onPause()
        tangram?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tangram?.onDestroy()
        tangram = null
        fragmentToolbar = null
    }

    companion object {
        /** The cached feed; emptied when the user's title or interests change. */
        const val cacheFileName = "home_tangram_cache.json"

        @JvmStatic
        fun newInstance(): TaoCourseHomeFragment = TaoCourseHomeFragment()
    }
}
