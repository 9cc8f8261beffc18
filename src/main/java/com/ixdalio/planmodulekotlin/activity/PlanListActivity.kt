/*
 * Shows the signed-in user's training plans in a list and opens a detail screen when a plan is
 * tapped. init builds the list, the ad banner, the watermark and the platform switch button once.
 * onResume relaunches initData in lifecycleScope each time the screen comes back, so the list is
 * fetched again on every resume. initData refills the same planList the adapter and click handler
 * were built around, then notifies the adapter. Analytics page start and end calls are paired
 * across onResume and onPause.
 */
package com.ixdalio.planmodulekotlin.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.adsmodule.AdsUtil
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.adapter.PlanListAdapter
import com.ixdalio.planmodulekotlin.base.BaseActivity
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.ActivityPlanListAcivityBinding
import com.ixdalio.planmodulekotlin.entities.PlanListEntity
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.planmodule.utils.DisplayUtil
import com.ixdalio.planmodulekotlin.utils.ProgressUtil
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.planmodulekotlin.utils.WaterMarkTextUtil
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.jallevo.app.rx.base.image.BaseImage
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

class PlanListActivity : BaseActivity<ActivityPlanListAcivityBinding>() {
    /**
     * The same instance is handed to PlanListAdapter and read by the click handler; it is only
     * cleared and refilled in place here, so the adapter sees each update.
     */
    private var planList = ArrayList<PlanListEntity>()
    var planListAdapter: PlanListAdapter? = null

    override fun getLayoutBiding(): ActivityPlanListAcivityBinding {
        return ActivityPlanListAcivityBinding.inflate(layoutInflater)
    }

    override fun init() {
        initView()

        ProgressUtil.dealwifi(binding.wifiLayout.root, this, loginName)

        binding.toolBar.switchPlatform.visibility = View.VISIBLE
        binding.noDataLayout.noDataTv.text = "暂无培训计划"
        currentPage = "培训计划列表"
        // The outer catch swallows any failure while building the watermark, so the screen still
        // opens with its default background; versionName stays empty if the package lookup fails.
        try {
            var versionName =""
            try {
                versionName = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace(System.err)
            }
            WaterMarkTextUtil.clear()
            window.decorView.background = WaterMarkTextUtil.waterMark(this, loginName,versionName)
        } catch (e: Exception) { }

        binding.toolBar.switchPlatform.setOnClickListener {
            PlanModuleKotlin.switchPlatformClickListener?.onClick(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // initData is a suspend function, so it runs in lifecycleScope, which cancels it when the
        // activity is destroyed.
        lifecycleScope.launch {
            initData()
        }
        MobclickAgent.onPageStart("培训任务列表")
        RXAnalyties.onResume(this, "培训任务列表")
    }

    override fun onPause() {
        super.onPause()

        MobclickAgent.onPageEnd("培训任务列表")
        RXAnalyties.onPuase(this, "培训任务列表")
    }

    private fun initView() {
        binding.recyclerViewPlan.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewPlan.addItemDecoration(
            DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL
            )
        )
        planListAdapter = PlanListAdapter(planList, object : OnRecylerViewItemClickLister {
            override fun onItemClick(position: Int) {
                val intent = Intent(this@PlanListActivity, PlanDetailActivity::class.java)
                // The entity is put as an intent extra, so PlanListEntity must be Parcelable or
                // Serializable for this putExtra overload to compile.
                intent.putExtra("plan_list_entity", planList[position])
                startActivity(intent)
            }
        })
        binding.recyclerViewPlan.adapter = planListAdapter

        val screenWidth = DisplayUtil.getScreenWidth(this)
        // The banner is one fifth of the screen width tall, e.g. 1080 px wide gives 216 px;
        // bottomToBottom = 0 is ConstraintLayout's PARENT_ID, pinning it to the bottom of the
        // parent.
        val layoutParams = ConstraintLayout.LayoutParams(screenWidth, screenWidth / 5)
        layoutParams.bottomToBottom = 0
        binding.adView.layoutParams = layoutParams

        PlanModuleKotlin().getAdsData()
        val plan = AdsUtil.planAd
        // Only the first entry of AdsUtil.planAd is shown and made clickable; an empty list hides
        // the banner.
        if(plan.size>0) {
            val ad = plan[0]
            binding.adView.visibility = View.VISIBLE
            BaseImage.showImage(ad.imageUrl, binding.adView)
            binding.adView.setOnClickListener {
                PlanModuleKotlin.adClickListener?.adClick(ad)
            }
        }else
            binding.adView.visibility = View.GONE
    }

    suspend fun initData() {

        // An empty loginName only raises a toast; the request below is still sent.
        if (TextUtils.isEmpty(loginName)){
            ToastUtils.showToast(this, "用户信息为空.")
        }

        // The refresh layout acts as the loading indicator, and every branch below, including the
        // catch, hides it again.
        binding.refreshDataLayout.root.visibility = View.VISIBLE
        try {
            val model = ApiPlan().planList(loginName)
            when(model.status){
                0->{
                    val list = model.list
                    if (list!= null && list.isNotEmpty()){
                        planList.clear()
                        planList.addAll(list)
                        binding.noDataLayout.root.visibility = View.GONE
                        binding.recyclerViewPlan.visibility = View.VISIBLE
                        currentPageInfo = "培训计划数量:"+list.size
                    }else{
                        binding.noDataLayout.root.visibility = View.VISIBLE
                        binding.recyclerViewPlan.visibility = View.GONE
                        currentPageInfo = "培训计划列表为空"
                    }

                    // Stamps loginName on every entity so the detail screen receives it inside the
                    // extra.
                    for (item in planList){
                        item.user_name = loginName
                    }
                    binding.refreshDataLayout.root.visibility = View.GONE
                    planListAdapter?.notifyDataSetChanged()
                }
                301->{
                    binding.refreshDataLayout.root.visibility = View.GONE
                    Toast.makeText(this,model.message,Toast.LENGTH_SHORT).show()
                    // Forwards model.redirect, or an empty string when it is null, to the
                    // openWebActivity callback if one is set.
                    PlanModuleKotlin.openWebActivity?.invoke(model.redirect?:"")
                }
                else -> {
                    binding.refreshDataLayout.root.visibility = View.GONE
                    ToastUtils.showToast(this, model.message)
                    currentPageInfo = "培训计划列表出错:${model.message}"
                }
            }

        }catch (e:Exception){
            // Rethrowing cancellation keeps a cancelled coroutine from being reported to the user
            // as a connection failure.
            if (e is CancellationException) throw e
            e.printStackTrace()
            binding.refreshDataLayout.root.visibility = View.GONE
            ToastUtils.showToast(this, "连接失败.\n${e.message}")

            currentPageInfo = "培训计划列表出错:${e.message}"
        }
    }
}
