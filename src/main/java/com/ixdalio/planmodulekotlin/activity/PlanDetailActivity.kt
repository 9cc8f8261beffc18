/*
 * Shows one training plan. It takes a PlanListEntity from the launching intent and fetches a
 * PlanInfoEntity over the network on every onResume. Each successful fetch rebuilds the header,
 * the tips, the evaluation button and a pager that has one or two pages. planListEntity and
 * planInfo are shared by the UI builder and the click handlers, and the handlers read them at
 * click time. init registers the listeners before any data arrives, so every handler must cope
 * with a null planInfo.
 */
package com.ixdalio.planmodulekotlin.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdalio.dialog.CommonDialogFragment
import com.ixdalio.dialog.DialogBuilder
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.base.BaseActivity
import com.ixdalio.planmodulekotlin.databinding.ActivityPlanDetailBinding
import com.ixdalio.planmodulekotlin.entities.PlanInfoEntity
import com.ixdalio.planmodulekotlin.entities.PlanListEntity
import com.ixdalio.planmodulekotlin.fragment.ExamFragment
import com.ixdalio.planmodulekotlin.fragment.SelectedCourseFragment
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.planmodulekotlin.utils.WaterMarkTextUtil
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.payment.Payment
import com.ixdalio.rx.payment.model.PlanOrderConfiguration
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PlanDetailActivity : BaseActivity<ActivityPlanDetailBinding>() {
    var planListEntity: PlanListEntity? = null // 汇总数据
    var planInfo: PlanInfoEntity? = null // 网络数据
    private var hasExam: Boolean = true
    /**
     * Kept so that the mediator from the previous refresh can be detached before a new one is
     * attached to the same TabLayout and ViewPager2.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getLayoutBiding(): ActivityPlanDetailBinding {
        return ActivityPlanDetailBinding.inflate(layoutInflater)
    }

    /**
     * Runs before any network data exists, so the listeners it installs see a null planInfo until
     * the first fetch succeeds.
     */
    override fun init() {
        binding.toolBar.opinion.visibility = View.VISIBLE
        planListEntity =
            IntentCompat.getParcelableExtra(intent, "plan_list_entity", PlanListEntity::class.java)
        initViewClick()
        currentPage = "培训计划详情"
        // Stays empty when the package lookup fails, and the watermark is still drawn with the
        // empty version.
        var versionName = ""
        // The outer catch swallows any failure while building the watermark, which leaves the
        // window background unchanged.
        try {
            try {
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(getPackageName(), 0)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace(System.err)
            }
            window.decorView.background =
                WaterMarkTextUtil.waterMark(this, loginName, versionName)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Fetching on every resume shows changes made in the course-selection or payment screens when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        getDataByNet()
    }

    /**
     * Called only from a successful fetch with a non-null model, after planInfo has been replaced.
     * It can run many times, so every view state is set explicitly each time.
     */
    private fun initPlanInfo() = with(binding) {
        planTitle.text = planListEntity?.name
        currentPageInfo = "培训计划名称：" + planListEntity?.name
        endTime.text = getString(R.string.end_time, planListEntity?.end_at)
        val params =
            binding.appBarChild.layoutParams as AppBarLayout.LayoutParams
        // Status 0 hides the course UI and shows the activation entry. Setting the scroll flags to
        // 0 pins appBarChild so it no longer scrolls away.
        if (planInfo?.status == 0) {
            notActivate.visibility = View.VISIBLE
            addCourseBtn.visibility = View.GONE
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
            params.scrollFlags = 0
        } else {
            notActivate.visibility = View.GONE
            addCourseBtn.visibility = View.VISIBLE
            tabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        }
        assessValue.text = getString(R.string.assess_value, planInfo?.assessValue)
        if (TextUtils.isEmpty(planInfo?.tips)) {
            assessValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        if (TextUtils.isEmpty(planInfo?.select_tips)) {
            tip1.visibility = View.GONE
        } else {
            tip1.visibility = View.VISIBLE
            tip1.text = planInfo?.select_tips
        }

        planEvaluate.visibility =
            if (planInfo?.evaluationConfig != null) View.VISIBLE else View.GONE
        planEvaluate.text = planInfo?.evaluationConfig?.buttonText

        // The number of titles sets the page count. With exams null there is one title, so only
        // the selected-course page is reachable. Otherwise there are two titles and the exam page
        // is added.
        val titles: ArrayList<String> = ArrayList()
        hasExam = planInfo?.exams != null
        if (hasExam) {
            // Even when exams exist, the tabs stay hidden while the plan is not activated.
            binding.tabLayout.visibility = if (planInfo?.status == 0) View.GONE else View.VISIBLE
            titles.add("已选课程")
            titles.add("考试")
        } else {
            titles.add("已选课程")
            binding.tabLayout.visibility = View.GONE
        }
        // A new adapter is built on every refresh, so ExamFragment receives the id from the
        // current planInfo.
        val adapter = PlanDetailPageAdapter(titles)
        viewPager.adapter = adapter
        // Without detaching, the old mediator would keep listening to the pager and its previous
        // adapter.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = adapter.getPageTitle(position)
        }.also { it.attach() }
    }

    /**
     * Each handler reads planInfo when it is clicked. Before the first fetch, tips is null, so
     * tapping assessValue does nothing.
     */
    private fun initViewClick() = with(binding) {
        assessValue.setOnClickListener {
            if (planInfo?.tips != null) {
                val dialog = CommonDialogFragment.newInstance(
                    DialogBuilder().setMessage(planInfo?.tips.toString()).setNegativeText("知道了")
                )
                dialog.show(supportFragmentManager, "dialog")
            }
        }
        addCourseBtn.setOnClickListener {
            val intent = Intent(this@PlanDetailActivity, UnselectedCourseActivity::class.java)
            // planListEntity may be null, in which case the id and name extras are null.
            intent.putExtra("plan_id", planListEntity?.id)
            intent.putExtra("show_price", planInfo?.show_price)
            intent.putExtra("plan_name", planListEntity?.name)
            startActivity(intent)
        }
        planEvaluate.setOnClickListener {
            val builder = AlertDialog.Builder(this@PlanDetailActivity)
                .setTitle(planInfo?.evaluationConfig?.dialogTitle)
                .setMessage(planInfo?.evaluationConfig?.dialogMessage)
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    // A missing plan id is passed to the callback as an empty string.
                    PlanModuleKotlin.evaluationClickListener?.invoke(planListEntity?.id ?: "")
                }
            builder.show()
        }
        notActivate.setOnClickListener {
            // The pay method maps as follows: -1 shows an unsupported toast and stops; 0 shows
            // Alipay only; 1 shows the activation card only; 2 shows both; null or any other value
            // sets both flags to false.
            val payMethod = planInfo?.payMethod
            if (payMethod == -1) {
                Toast.makeText(
                    this@PlanDetailActivity,
                    getString(R.string.plan_label_activate_not_support),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val configuration = PlanOrderConfiguration()
            configuration.setImage(planListEntity?.image_url)
            configuration.setPlanId(planListEntity?.id)
            configuration.setPlanName(planListEntity?.name)
            configuration.setLoginName(loginName)
            configuration.setShowPrice(planInfo?.show_price ?: false)
            configuration.setShowAlipay(payMethod == 0 || payMethod == 2)
            configuration.setShowActivateCard(payMethod == 2 || payMethod == 1)
            Payment.planOrder(
                this@PlanDetailActivity,
                configuration
            )
        }
    }

    /**
     * Both guards return before the loading overlay appears. Once it is shown, every callback path
     * hides it again.
     */
    private fun getDataByNet() {
        if (TextUtils.isEmpty(loginName)) {
            ToastUtils.showToast(this, "用户信息为空.")
            return
        }
        val planId = planListEntity?.id
        if (TextUtils.isEmpty(planId)) {
            val toast: Toast = Toast.makeText(
                this, "计划Id为空",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        binding.detailRefreshDataLayout.root.visibility = View.VISIBLE
        val net = ApiPlan()
        // The isEmpty check above returns on a null id, so planId is non-null at this point.
        net.planInfo(loginName, planId!!, object : Network.OnResponseModelListener<PlanInfoEntity> {
            override fun onSuccess(model: PlanInfoEntity?) {
                // A null model leaves the previous planInfo and the existing UI untouched.
                if (model == null) {
                    binding.detailRefreshDataLayout.root.visibility = View.GONE
                    return
                }
                planInfo = model
                initPlanInfo()
                binding.detailRefreshDataLayout.root.visibility = View.GONE
            }

            override fun onFailure(status: Int, message: String) {
                binding.detailRefreshDataLayout.root.visibility = View.GONE
                ToastUtils.showToast(this@PlanDetailActivity, message)
            }

            override fun onError(message: String) {
                binding.detailRefreshDataLayout.root.visibility = View.GONE
                ToastUtils.showToast(this@PlanDetailActivity, message)
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10000 is handled. Result 176 refetches the data. Result 177 refetches
        // and then simulates a tap on addCourseBtn, which opens UnselectedCourseActivity again.
        // onResume follows onActivityResult, so each of these cases also triggers a second fetch.
        if (10000 == requestCode) {
            when (resultCode) {
                176 -> {
                    getDataByNet()
                }
                177 -> {
                    getDataByNet()
                    binding.addCourseBtn.callOnClick()
                }
            }
        }
    }

    /**
     * Both fragments are created when the adapter is constructed, and planInfo is read at that
     * moment. createFragment returns the prebuilt instance for the position, and getItemCount
     * limits the reachable positions to the number of titles.
     */
    private inner class PlanDetailPageAdapter(private val titles: ArrayList<String>) :
        FragmentStateAdapter(this@PlanDetailActivity) {
        private val fragments = arrayListOf(
            SelectedCourseFragment.newInstance(),
            ExamFragment.newInstance(planInfo?.id ?: "")
        )

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        /**
         * Read by the TabLayoutMediator to label each tab. The position must be below the number
         * of titles.
         */
        fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

}
