/*
 * Shows one live course's details and its chapter list, and opens either the live stream or a
 * recorded replay when a section is tapped. init reads the plan and course ids, paints a watermark
 * and attaches the adapter. onResume fetches the detail each time, refills the shared chapters
 * list in place and redraws the collapsible HTML introduction. The adapter's click lambda routes a
 * section by ifCanViewRecord: false asks for a live URL and opens it in a web view, and anything
 * else loads the first record and starts PlanPlayerActivity.
 */
package com.ixdalio.planmodulekotlin.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.adapter.LiveExpandableListViewAdapter
import com.ixdalio.planmodulekotlin.base.BaseActivity
import com.ixdalio.planmodulekotlin.databinding.ActivityLiveDetailBinding
import com.ixdalio.planmodulekotlin.entities.ChaptersEntity
import com.ixdalio.planmodulekotlin.entities.LiveInfoEntity
import com.ixdalio.planmodulekotlin.entities.LiveRecordInfoEntity
import com.ixdalio.planmodulekotlin.entities.SectionsEntity
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.planmodulekotlin.utils.MImageGetter
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.planmodulekotlin.utils.WaterMarkTextUtil
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.x5.reader.WebViewX5Activity
import com.jallevo.app.rx.base.image.BaseImage

class LiveDetailActivity : BaseActivity<ActivityLiveDetailBinding>() {
    /**
     * Read from the "plan_id" extra. The click handlers assert it non-null, which holds because
     * sections only appear after the load has passed its non-empty check on both ids.
     */
    var planId: String? = null
    /**
     * Last detail from getLiveInfo. Only its name is reused, as the replay title, and an empty
     * string is passed while it is still null.
     */
    private var data: LiveInfoEntity? = null
    var courseId: String? = null
    private var isExpanded = false
    /**
     * Collapsed height of the introduction in lines, and the line count at which the expand toggle
     * appears.
     */
    private val maxLines = 3
    /**
     * Handed to the adapter once and then cleared and refilled in place, so the adapter keeps the
     * same list.
     */
    private val chapters = ArrayList<ChaptersEntity>()
    /**
     * Section clicks are handled here. A section with a null id does nothing.
     */
    private val listAdapter =
        LiveExpandableListViewAdapter(chapters) { section: SectionsEntity ->
            section.id?.let { sectionId ->
                if (section.ifCanViewRecord == false) {
                    ApiPlan().getStudentLiveUrl(PlanModuleKotlin().loginName,courseId!!, planId!!, sectionId, object :
                        Network.OnResponseModelListener<String> {
                        override fun onSuccess(model: String?) {
                            model?.let {
                                // A null model does nothing at all, while an empty string shows
                                // the invalid-link toast.
                                if (it.isNotEmpty()) {
                                    startActivity(
                                        Intent(
                                            this@LiveDetailActivity,
                                            WebViewX5Activity::class.java
                                        ).apply {
                                            putExtra("url", it)
                                        })
                                } else {
                                    ToastUtils.showToast(this@LiveDetailActivity, "直播链接无效")
                                }
                            }
                        }

                        // Errors and failures are ignored here, so the tap gives no visible
                        // response.
                        override fun onError(message: String) {
                        }

                        override fun onFailure(status: Int, message: String) {
                        }
                    })
                } else {
                    // Only the first record id is used. An empty or null list skips
                    // the call.
                    section.recordIds?.firstOrNull()?.let {
                        ApiPlan().getStudentLiveRecordInfo(PlanModuleKotlin().loginName,courseId!!, planId!!, sectionId, it, object :
                            Network.OnResponseModelListener<LiveRecordInfoEntity> {
                            override fun onSuccess(model: LiveRecordInfoEntity?) {
                                // Builds a single-item replay: the list fields stay empty,
                                // position is 0, and videoType marks it as a live recording for
                                // the player.
                                PlanPlayerActivity.openPlanPlayer(this@LiveDetailActivity,
                                    PlanVideo(
                                        data?.name?:"",
                                        planId!!,
                                        courseId!!,
                                        chapterId = (section.id ?: ""),
                                        path = model?.recordUrl.toString(),
                                        progress = model?.location?.toInt()?:0,
                                        isFirst = false,
                                        chapters = ArrayList(),
                                        position = 0,
                                        videoTitle = ArrayList(),
                                        videoSize = 0,
                                        faceTimes = ArrayList(),
                                        isPlayFinish = ArrayList(),
                                        videoProgressList = ArrayList(),
                                        videoChaptersId = ArrayList(),
                                        videoType = "LiveVideo",
                                        recordId = it,
                                    )
                                )
                            }

                            override fun onError(message: String) {
                            }

                            override fun onFailure(status: Int, message: String) {
                            }
                        })
                    }

                }
            }
        }

    override fun getLayoutBiding(): ActivityLiveDetailBinding {
        return ActivityLiveDetailBinding.inflate(layoutInflater)
    }

    override fun init() {
        planId = intent.getStringExtra("plan_id")
        courseId = intent.getStringExtra("course_id")
        // The outer catch swallows any watermark failure, so the screen still opens.
        try {
            var versionName = ""
            // If the package lookup fails, versionName stays empty and the watermark gets no
            // version.
            try {
                versionName = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace(System.err)
            }
            window.decorView
                .background = WaterMarkTextUtil.waterMark(
                this,
                loginName,
                versionName
            )
        } catch (_: Exception) {
        }
        // The adapter is attached before any data arrives. The first fill happens in
        // getLiveDetailData, called from onResume.
        binding.liveExpandList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }

    }

    private fun getLiveDetailData() {
        // Without both ids nothing is requested and the list stays empty, so no section can be
        // clicked.
        if (!TextUtils.isEmpty(planId) && !TextUtils.isEmpty(courseId)) {
            // The refresh layout is shown for the request and hidden again on success, error or
            // failure.
            binding.detailRefreshDataLayout.root.visibility = View.VISIBLE
            ApiPlan().getLiveInfo(
                PlanModuleKotlin().loginName,
                courseId!!,
                planId!!,
                object : Network.OnResponseModelListener<LiveInfoEntity> {
                    override fun onSuccess(resultBean: LiveInfoEntity?) {
                        binding.detailRefreshDataLayout.root.visibility = View.GONE
                        // A null body only hides the progress view and keeps whatever was shown
                        // before.
                        resultBean?.run {
                            binding.liveName.text = name
                            BaseImage.showImage(logo, binding.liveImageView)
                            initExpandView(introduction)
                            data = this
                            this@LiveDetailActivity.chapters.clear()
                            // Inside run, the bare chapters is the response's list, while the
                            // qualified one belongs to the activity. A null response list leaves
                            // the activity list empty.
                            chapters?.let {
                                this@LiveDetailActivity.chapters.addAll(it)
                            }
                            listAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onError(message: String) {
                        ToastUtils.showToast(this@LiveDetailActivity, message)
                        binding.detailRefreshDataLayout.root.visibility = View.GONE
                    }

                    override fun onFailure(status: Int, message: String) {
                        ToastUtils.showToast(this@LiveDetailActivity, message)
                        binding.detailRefreshDataLayout.root.visibility = View.GONE
                    }

                })
        }
    }

    /**
     * Renders the HTML introduction, loading images through MImageGetter, and sets the collapse
     * state. An empty or null text hides the whole block.
     */
    private fun initExpandView(desc: String?) {
        if (desc.isNullOrEmpty()) {
            binding.liveExpandTextview.root.visibility = View.GONE
        } else {
            binding.liveExpandTextview.root.visibility = View.VISIBLE
            binding.liveExpandTextview.info.run {
                text = Html.fromHtml(
                    desc,
                    Html.FROM_HTML_MODE_LEGACY,
                    MImageGetter(binding.liveExpandTextview.info, this@LiveDetailActivity),
                    null
                )
            }
            // For example, a 2-line text hides the toggle. A text of 3 or more lines shows the
            // toggle with the expand label and is capped at 3 lines.
            if (binding.liveExpandTextview.info.lineCount < maxLines) {
                binding.liveExpandTextview.expandedView.visibility = View.GONE
                binding.liveExpandTextview.info.maxLines = maxLines
            } else {
                // Reset on every reload so the introduction starts collapsed.
                isExpanded = false
                binding.liveExpandTextview.expandedView.visibility = View.VISIBLE
                binding.liveExpandTextview.info.maxLines = maxLines
                binding.liveExpandTextview.expandedView.text =
                    this@LiveDetailActivity.resources.getString(R.string.expand)
                binding.liveExpandTextview.expandedView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.expand_down,
                    0,
                    0,
                    0
                )
            }
        }
        // The toggle is posted to run after the current event rather than inside the click
        // callback.
        binding.liveExpandTextview.expandedView.setOnClickListener { v -> v.post(InnerRunnable()) }
    }

    /**
     * Switches between collapsed, at maxLines lines, and fully open, then sets the label and arrow
     * from the new state.
     */
    inner class InnerRunnable : Runnable {
        override fun run() {
            if (isExpanded) {
                binding.liveExpandTextview.info.maxLines = maxLines
                binding.liveExpandTextview.expandedView.text =
                    this@LiveDetailActivity.resources.getString(R.string.expand)
                isExpanded = false
            } else {
                // Integer.MAX_VALUE lifts the line limit so the whole text shows.
                binding.liveExpandTextview.info.maxLines = Integer.MAX_VALUE
                binding.liveExpandTextview.expandedView.text =
                    this@LiveDetailActivity.resources.getString(R.string.retract)
                isExpanded = true
            }
            // The arrow is chosen after isExpanded has been flipped, so it matches the new state.
            binding.liveExpandTextview.expandedView.setCompoundDrawablesWithIntrinsicBounds(
                if (isExpanded) R.drawable.expand_up else R.drawable.expand_down,
                0,
                0,
                0
            )
        }
    }

    /**
     * Reloading here refreshes the details each time the activity comes back, for example after
     * the player or web view is closed.
     */
    override fun onResume() {
        super.onResume()
        getLiveDetailData()
    }
}
