/*
 * Shows one course of a study plan: on every resume it fetches course details from the server,
 * then fills the header, a collapsible description and a chapter list, and lays download state
 * over that list. Tapping a chapter rebuilds parallel playlist lists from all chapters, merges
 * locally stored progress into the tapped chapter, and hands a PlanVideo to startPlay, or shows a
 * dialog when there is no network. When the player returns with RESULT_OK, the returned position
 * is stored locally and uploaded only if it passes the chapter's known position. A receiver
 * registered in init and unregistered in onDestroy reloads download items whenever download
 * progress or completion is broadcast. The chapters list is shared by the adapter, the playlist
 * builder and the download refresh, so it is refilled in place rather than replaced.
 */
package com.ixdalio.planmodulekotlin.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixdalio.dialog.CommonDialogFragment
import com.ixdalio.dialog.DialogBuilder
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.adapter.ChapterAdapter
import com.ixdalio.planmodulekotlin.base.BaseActivity
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.ActivityCourseDetailBinding
import com.ixdalio.planmodulekotlin.entities.Chapter
import com.ixdalio.planmodulekotlin.entities.CourseDetailEntity
import com.ixdalio.planmodulekotlin.entities.LocalProgress
import com.ixdalio.planmodulekotlin.extensions.database
import com.ixdalio.planmodulekotlin.extensions.parseOpt
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.planmodulekotlin.utils.Utils
import com.ixdalio.planmodulekotlin.utils.WaterMarkTextUtil
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.payment.tools.LscLinearLayoutManager
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.jallevo.app.rx.base.image.BaseImage
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import org.jetbrains.anko.db.select

class CourseDetailActivity : BaseActivity<ActivityCourseDetailBinding>() {

    companion object {
        private const val TAG = "CourseDetailActivity"
    }

    /**
     * planId and courseId come from the launching intent; when either is null or empty, no course
     * fetch, adapter or progress upload happens.
     */
    var planId: String? = null
    var courseId: String? = null
    private var planName: String? = null
    /**
     * Both stay empty until the course request succeeds; courseName is also the group key for
     * download lookups.
     */
    var courseName = ""
    var courseImage = ""
    /**
     * Refilled in place by getDataByNet, so an adapter holding this same list sees the new
     * chapters.
     */
    var chapters = arrayListOf<Chapter>()
    var adapter: ChapterAdapter? = null
    /**
     * Chapter last sent to the player; onActivityResult ignores a result while this is still null.
     */
    private var chapterData: Chapter? = null

    /**
     * Rebuilt on each chapter tap with one entry per chapter in chapters order; isVideoStatusList
     * skips chapters whose status is null, so it can be shorter than the others.
     */
    var videoUrlList = arrayListOf<String>()
    var videoTitleList = arrayListOf<String>()
    var chatIdList = arrayListOf<String>()
    var isVideoStatusList = arrayListOf<String>()
    var videoProgressList = arrayListOf<Int>()

    /**
     * Collapsed line limit for the description; isExpanded holds the toggle state that
     * InnerRunnable flips.
     */
    private val maxLines = 3
    private var isExpanded = false
    private var downloadReceiver: DownloadReceiver? = null

    /**
     * Both handled actions only reload download items for the current course; any other action is
     * ignored.
     */
    inner class DownloadReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_IN_PROGRESS_ACTION" -> {
                    Log.i("ChapterFragment","Download.DOWNLOAD_IN_PROGRESS_ACTION")
                    refreshDownloadData()
                }

                "DOWNLOAD_FINISHED_ACTION" -> {
                    refreshDownloadData()
                }

            }
        }

    }
    override fun getLayoutBiding(): ActivityCourseDetailBinding {
        return ActivityCourseDetailBinding.inflate(layoutInflater)
    }

    override fun init() {
        planId = intent.getStringExtra("plan_id")
        courseId = intent.getStringExtra("course_id")
        planName = intent.getStringExtra("plan_name")
        downloadReceiver = DownloadReceiver()
        val filter = IntentFilter()
        filter.addAction("DOWNLOAD_IN_PROGRESS_ACTION")
        filter.addAction("DOWNLOAD_FINISHED_ACTION")
        // Registered as not exported, so broadcasts from other apps do not reach it; the matching
        // unregister is in onDestroy.
        ContextCompat.registerReceiver(this, downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // Stays hidden unless initView finds no chapters at all.
        binding.noDataLayout.noDataIv.visibility = View.INVISIBLE
        // Watermark failures are swallowed so the screen still opens; a missing package leaves
        // versionName empty.
        try {
            var versionName = ""
            try {
                versionName = packageManager.getPackageInfo(packageName, 0).versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            window.decorView.background =
                WaterMarkTextUtil.waterMark(this, loginName, versionName)
        } catch (e: Exception) {

        }
    }

    /**
     * Refetching on every resume rebuilds the chapter list, including after returning from the
     * player.
     */
    override fun onResume() {
        super.onResume()
        getDataByNet()
        MobclickAgent.onPageStart("章节列表")
        RXAnalyties.onResume(this, "章节列表")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("章节列表")
        RXAnalyties.onPuase(this, "章节列表")
    }

    /**
     * Only a result from the plan player with RESULT_OK is handled; the play position defaults to
     * 0 when the extra or the data intent is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MediaKit.REQUEST_PLAN_PLAYER_ACTIVITY && resultCode == RESULT_OK) {
            val entity  = chapterData ?: return
            val position = data?.getIntExtra("ARG_PLAY_PROCESS", 0) ?: 0
            val startTime = data?.getLongExtra("ARG_START_TIME", System.currentTimeMillis())
            val endTime = System.currentTimeMillis()
            // Times are kept as millisecond strings, and the status written here is always
            // incomplete.
            val mLocalProgress = LocalProgress().apply {
                chapter_id = entity.id
                course_id = courseId ?: ""
                plan_id = planId ?: ""
                location = position.toFloat()
                uploaded = false
                status = "incomplete"
                login_name = loginName
                this.startTime = startTime.toString()
                this.endTime = endTime.toString()
            }

            // Saves only forward progress compared with the server location truncated to Int; for
            // example, stored 120 and returned 300 saves 300, while returned 90 saves nothing.
            if (position > (entity.study_progress.location?.toInt() ?: 0)) {
                //更新数据
                val where = "plan_id = ${DatabaseUtils.sqlEscapeString("$planId")} and course_id = ${DatabaseUtils.sqlEscapeString("$courseId")} and chapter_id = ${DatabaseUtils.sqlEscapeString("${entity.id}")} and login_name = ${DatabaseUtils.sqlEscapeString("${loginName}")}"
                database.use(localProgressSaver(where, mLocalProgress))
                // The local row is written first either way; the upload needs both ids to be
                // non-empty.
                if (!TextUtils.isEmpty(planId) && !TextUtils.isEmpty(courseId)) {
                    ApiPlan().saveProgress(
                                        loginName = loginName,
                                        planId = planId.orEmpty(),
                                        courseId = courseId.orEmpty(),
                                        chapterId = entity.id,
                                        studyLocation = mLocalProgress.location.toInt().toString(),
                                        startTime = mLocalProgress.startTime,
                                        endTime = mLocalProgress.endTime,
                                        recordId = "",
                                        listener = progressSaveListener(
                                            mLocalProgress,
                                            this,
                                            where
                                        )
                                    )
                }
            }
        }
    }

    /**
     * Only the first chapter's video decides visibility: if it is empty, the whole list is hidden
     * behind a not-supported message.
     */
    private fun initView() {
        if (chapters.size > 0) {
            if (TextUtils.isEmpty(chapters[0].video)) {
                binding.chapterList.visibility = View.GONE
                binding.noDataLayout.noDataTv.text = getString(R.string.not_support_video)
                binding.noDataLayout.root.visibility = View.VISIBLE
            } else {
                binding.chapterList.visibility = View.VISIBLE
                binding.noDataLayout.root.visibility = View.GONE
            }
        } else {
            binding.noDataLayout.noDataIv.visibility = View.VISIBLE
            binding.noDataLayout.noDataTv.text = "暂无章节信息"
            binding.noDataLayout.root.visibility = View.VISIBLE
            binding.chapterList.visibility = View.GONE
        }
        // initView runs after every fetch, so the layout manager is reset each time but the
        // divider is added only once.
        binding.chapterList.layoutManager = LscLinearLayoutManager(this)
        if (binding.chapterList.itemDecorationCount == 0) {
            binding.chapterList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
        // Without a non-empty planId, courseId and planName no adapter is built, and any previous
        // adapter stays attached.
        val params = AdapterParams(
            planId = planId.orEmpty(),
            courseId = courseId.orEmpty(),
            planName = planName.orEmpty(),
            courseName = courseName,
            courseImage = courseImage
        ).takeIf { !TextUtils.isEmpty(planId) && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(planName) } ?: return
        adapter = ChapterAdapter(
            context = this,
            params = params,
            list = chapters,
            listener = object : OnRecylerViewItemClickLister {
            override fun onItemClick(position: Int) {
                // A chapter with an empty video shows a toast and does not play.
                val entity = chapters[position].takeIf { !TextUtils.isEmpty(it.video) } ?: return ToastUtils.showToast(this@CourseDetailActivity, "播放失败,无效视频地址")
                chatIdList.clear()
                videoUrlList.clear()
                videoTitleList.clear()
                isVideoStatusList.clear()
                videoProgressList.clear()
                chapters.forEach {
                    val videoUrl = it.videoUrl
                    val title = it.title
                    val status = it.study_progress.status
                    val id = it.id
                    chatIdList.add(id)
                    videoUrlList.add(videoUrl)
                    videoTitleList.add(title)
                    status?.apply { isVideoStatusList.add(this) }
                    // Completed chapters restart at 0; others resume at their location truncated
                    // to Int, so 95.7 gives 95.
                    val finalPosition = it.study_progress.location?.toInt() ?: 0
                    val progress = if ("completed".equals(it.study_progress.status, true)) {
                        0
                    } else {
                        finalPosition
                    }
                    videoProgressList.add(progress)
                }
                // Merges local progress into entity before its location is read below, so a larger
                // local position wins over the server value.
                syncProgress(entity)
                chapterData = entity
                val finalPosition = entity.study_progress.location?.toInt() ?: 0
                val progress = if ("completed".equals(entity.study_progress.status, true)) {
                    0
                } else {
                    finalPosition
                }
                // position is the tapped index into the parallel lists built above, and
                // chapters.size is passed as their expected length.
                val video = PlanVideo(
                    entity.title,
                    planId ?: "",
                    courseId ?: "",
                    courseName,
                    entity.id,
                    entity.videoUrl,
                    entity.ppts,
                    progress,
                    entity.study_progress.status != "completed",
                    videoUrlList,
                    position,
                    videoTitleList,
                    chapters.size,
                    isVideoStatusList,
                    chatIdList,
                    videoProgressList,
                    "CourseVideo",
                    ""
                )
                    if (entity.video.startsWith("file://")) {
                        entity.video = entity.video
                    }

            // Without network a confirm dialog is shown instead of playing, and the button
            // handling is left to dialogListener.
            if (!isNetworkAvailableService()) {
                val fragment = DialogBuilder()
                    .setMessage(getString(R.string.dialog_message))
                    .setPositiveText(getString(R.string.commit))
                    .setNegativeText(getString(R.string.cancel))
                    .let { CommonDialogFragment.newInstance(it) }
                    .let {
                        it.setFragmentInteractionListener(this@CourseDetailActivity.dialogListener())
                        it.show(supportFragmentManager, "dialog")
                    }
                return
            }
                startPlay(video)
            }
        })
        binding.chapterList.adapter = adapter
    }

    /**
     * When isFirst is set, a progress dialog is toggled and startPlayTask runs in lifecycleScope,
     * which is cancelled if the activity is destroyed; otherwise the player opens directly.
     */
    fun startPlay(planVideo: PlanVideo) {
        if (planVideo.isFirst) {
            val mList: MutableList<Any> = mutableListOf()
            Utils.toggleProgressDialog(this)
            lifecycleScope.launch {
                startPlayTask(planVideo, this@CourseDetailActivity,  mList)
            }
        } else {
            PlanPlayerActivity.openPlanPlayer(this, planVideo)
        }
    }


    /**
     * The dialog cannot be dismissed by back or an outside tap; only its button closes it.
     */
    internal fun exitWithErrorDialog(message:String?) {
        AlertDialog.Builder(this).setTitle("提示").setMessage(message)
            .setPositiveButton("知道了") { dialog, _ ->
                dialog.dismiss()
            }.setCancelable(false).show()
    }

    /**
     * 更新章节进度信息
     */
    fun syncProgress(chapter: Chapter) {
        // Looks up the local row by the same four keys onActivityResult writes, binding values
        // through whereArgs, and only raises the chapter's location: local 300 over server 120
        // gives 300, and no row leaves it unchanged.
        database.use {
            select("LocalProgress")
                    .whereArgs(
                            "(plan_id = {planId}) and (course_id = {courseId} and (chapter_id = {chapterId} and (login_name = {loginName})))",
                            "planId" to (planId ?: ""),
                            "courseId" to (courseId ?: ""),
                            "chapterId" to chapter.id,
                            "loginName" to loginName
                    )
                    .parseOpt(progressParser)?.let {
                        if (it.location > (chapter.study_progress.location ?: 0.0f)) {
                            chapter.study_progress.location = it.location
                        }
                    }
        }
    }

    /**
     * Hides the block for a null or empty description; otherwise it renders the HTML and decides
     * on the toggle after layout.
     */
    private fun initExpandView(desc: String?) {
        if (desc.isNullOrEmpty()) {
            binding.expandTextview.root.visibility = View.GONE
        } else {
            binding.expandTextview.root.visibility = View.VISIBLE
            binding.expandTextview.info.text = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY)
            // lineCount is only known after layout, hence the post; two lines hide the toggle,
            // while five lines show three with the expand label.
            binding.expandTextview.info.post {
            if (binding.expandTextview.info.lineCount < maxLines) {
                binding.expandTextview.expandedView.visibility = View.GONE
                binding.expandTextview.info.maxLines = maxLines
            } else {
                // Every reload resets the description to collapsed.
                isExpanded = false
                binding.expandTextview.expandedView.visibility = View.VISIBLE
                binding.expandTextview.info.maxLines = maxLines
                binding.expandTextview.expandedView.text = resources.getString(R.string.expand)
                binding.expandTextview.expandedView
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_down, 0, 0, 0)
            }
            }
        }
        // The listener is set even when the description is empty; the toggle is hidden then.
        binding.expandTextview.expandedView.setOnClickListener {
            it.post(InnerRunnable())
        }
    }

    /**
     * Flips between maxLines and Int.MAX_VALUE and swaps the label and arrow to match the new
     * state.
     */
    inner class InnerRunnable : Runnable {
        override fun run() {
            if (isExpanded) {
                binding.expandTextview.info.maxLines = maxLines
                binding.expandTextview.expandedView.text = resources.getString(R.string.expand)
                isExpanded = false
            } else {
                binding.expandTextview.info.maxLines = Int.MAX_VALUE
                binding.expandTextview.expandedView.text = resources.getString(R.string.retract)
                isExpanded = true
            }
            binding.expandTextview.expandedView
                .setCompoundDrawablesWithIntrinsicBounds(
                    if (isExpanded) {
                        R.drawable.expand_up
                    } else {
                        R.drawable.expand_down
                    },
                    0,
                    0,
                    0
                )
        }
    }

    private fun getDataByNet() {
        // Returns before showing the loader when either id is missing, which is why the non-null
        // assertions below hold.
        if (TextUtils.isEmpty(planId) || TextUtils.isEmpty(courseId)) return
        binding.detailRefreshDataLayout.root.visibility = View.VISIBLE
        ApiPlan().courseInfo(
            loginName,
            planId!!,
            courseId!!,
            object : Network.OnResponseModelListener<CourseDetailEntity> {
                override fun onSuccess(model: CourseDetailEntity?) {
                    binding.detailRefreshDataLayout.root.visibility = View.GONE
                    // A null model only hides the loader and leaves the previous chapters on
                    // screen.
                    if (model == null) return
                    courseName = model.name
                    courseImage = model.image_url
                    binding.courseName.text = model.name
                    BaseImage.showImage(model.image_url, binding.imageView)
                    // Falls back to a placeholder teacher name when the teacher or their name is
                    // null.
                    if (model.teacher?.name == null) {
                        binding.teacher.text =
                              resources.getString(R.string.teacher, "暂无")
                    } else {
                        binding.teacher.text =
                            resources.getString(R.string.teacher, model.teacher?.name)
                    }
                    binding.duration.text =
                        resources.getString(R.string.total_duration, model.duration)
                    // Order matters: initView must build the adapter from the new chapters before
                    // refreshDownloadData, which writes into that adapter using courseName.
                    chapters.clear()
                    chapters.addAll(model.chapters)
                    initView()
                    initExpandView(model.desc)
                    refreshDownloadData()
                }

                // Both failure paths show the message and hide the loader without touching the
                // current list.
                override fun onFailure(status: Int, message: String) {
                    ToastUtils.showToast(this@CourseDetailActivity, message)
                    binding.detailRefreshDataLayout.root.visibility = View.GONE
                }

                override fun onError(message: String) {
                    ToastUtils.showToast(this@CourseDetailActivity, message)
                    binding.detailRefreshDataLayout.root.visibility = View.GONE
                }
            })
    }

    /**
     * Does nothing before chapters are loaded, and the lookup result is dropped while adapter is
     * still null.
     */
    private fun refreshDownloadData() {
        if (chapters.size > 0) {
            adapter?.downloadItems = (Download.getDownloadItemsByGroupAndType(courseName, planName) as ArrayList<DownloadItem>)
        }
    }

    /**
     * unregisterReceiver is only called when init created the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        val downloadReceiver = this.downloadReceiver
        if (downloadReceiver != null){
            unregisterReceiver(downloadReceiver)
        }
    }

    /**
     * Groups the identifiers the adapter needs; initView builds it only when planId, courseId and
     * planName are non-empty, substituting empty strings for nulls.
     */
    data class AdapterParams(
        var planId:String,
        var courseId:String,
        var planName:String,
        var courseName:String,
        var courseImage:String
    )
}
