/*
 * Shows a course detail page made of a Compose video area, a pager of description and chapter or
 * package fragments, and a Compose bottom bar for consulting and ordering. getCourseInfo asks
 * CourseInfoViewModel to load the course; each Compose host draws only while the view model's
 * pageState is Complete, and the expired tip draws only on Error. When the course's isShowBuy flag
 * is set, only the free list is played, through playFreeVideo and getFreeVideo. Otherwise
 * playVideo, getVideo and playNextVideo walk viewModel.videos while courseRecord follows the
 * database record of the current section. Player callbacks fill the duration and position fields
 * that saveRecord persists, and switchScreen and onConfigurationChanged resize the video area for
 * portrait or landscape.
 */
package com.ixdalio.rx.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdalio.loading.hideLoading
import com.ixdalio.loading.listPageLoading
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import com.ixdalio.qx.databinding.ActivityTaoCourseInfoBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.compose.course.CourseInfoViewModel
import com.ixdalio.rx.compose.course.layout.CourseInfoBottomBar
import com.ixdalio.rx.compose.course.layout.CourseInfoTopBar
import com.ixdalio.rx.compose.course.layout.CoursePlayer
import com.ixdalio.rx.compose.course.layout.CoursePlayerCover
import com.ixdalio.rx.compose.course.layout.CoursePlayerTip
import com.ixdalio.rx.compose.course.layout.CoursePlayerTipType
import com.ixdalio.rx.compose.course.layout.OutDateTip
import com.ixdalio.rx.compose.course.model.Video
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.compose.theme.RXTheme
import com.ixdalio.rx.entity.CourseRecord
import com.ixdalio.rx.extensions.display
import com.ixdalio.rx.extensions.hideBar
import com.ixdalio.rx.extensions.showBar
import com.ixdalio.rx.fragment.TaoCourseChapterFragment
import com.ixdalio.rx.fragment.TaoCourseDescFragment
import com.ixdalio.rx.fragment.TaoCoursePackageFragment
import com.ixdalio.rx.helper.RxDbHelp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.CourseInfoModel
import com.ixdalio.rx.payment.Payment
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.TimeUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.githang.statusbar.StatusBarCompat
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JvmOverloads
fun Context.openTaoCourseInfoActivity(
        courseId : String,
        from : String = "",
        intentFlag : Int? = null
){
    Intent(this, TaoCourseInfoActivity::class.java).apply {
        intentFlag?.let {
            this.addFlags(it)
        }
        putExtra("course_id", courseId)
        putExtra("from", from)
        startActivity(this)
    }
}

class TaoCourseInfoActivity : AppCompatActivity() , TaoCourseChapterFragment.OnListFragmentInteractionListener {

    companion object{
        /**
         * These tips are drawn over the player. A Replay tip's action restarts playback from the
         * first free video or the first course video, as handled in the tip's click callback in
         * onCreate.
         */
        private val NO_PREVIEW_AND_FREE_VIDEO = CoursePlayerTipType.Tips("暂无可试看视频,您可以购买课程后学习")
        private val FREE_VIDEO_ALL_PLAYED = CoursePlayerTipType.Replay("购买后可观看完整视频")
        private val VIDEO_URL_NULL = CoursePlayerTipType.Tips("视频异常,无法播放")
    }

    lateinit var binding: ActivityTaoCourseInfoBinding
    lateinit var context: Context
    lateinit var courseId: String

    /**
     * Holds the UTF-8 URL-encoded value of the "from" extra, or an empty string when the extra is
     * absent. It is passed to loadCourseInfo.
     */
    private lateinit var from: String //从哪点进去的
    private lateinit var pageAdapter: PageAdapter

    /**
     * videoDuration and playProcess are updated by videoPlayCallback.onProgress and read by
     * saveRecord.
     */
    private var videoDuration: Int = 0
    private var playProcess: Int = 0
    /**
     * Holds the saved record of the section being played. getVideo and getNextVideo replace it,
     * and playNextVideo keeps it on the finished section until the auto-next tip runs.
     */
    private var courseRecord: CourseRecord? = null

    val viewModel = CourseInfoViewModel()

    /**
     * Set to true by setPortraitView and to false by setLandscapeView. Back handling checks it
     * together with requestedOrientation.
     */
    var portrait: Boolean = true

    /**
     * Any message clears the orientation lock so the sensor can rotate the screen again.
     * switchScreen posts message 0 two seconds after returning to portrait, so a forced portrait
     * holds briefly before auto-rotation resumes.
     */
    private val screenHandler = Handler(Looper.getMainLooper()){
        requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        return@Handler true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window,true)
        binding = ActivityTaoCourseInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        // The page starts locked in portrait, and setPortraitView sizes the video area to 16:9
        // before any content loads.
        setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
        setPortraitView()

        binding.toolbar.setContent {
            if(viewModel.pageState == RXPageState.Complete) {
                RXTheme {
                    CourseInfoTopBar(courseType = viewModel.course?.type) {
                        // In portrait the top-bar back button leaves the page. In landscape it
                        // only switches back to portrait.
                        if (portrait && requestedOrientation != SCREEN_ORIENTATION_LANDSCAPE) {
                            onBackPressed()
                        } else {
                            switchScreen(SCREEN_ORIENTATION_PORTRAIT)
                        }
                    }
                }
            }
        }

        binding.root.listPageLoading()

        courseId = intent.getStringExtra("course_id") ?: ""
        try {
            // The "from" value is URL-encoded as UTF-8 before it reaches the view model's request.
            from = if (intent.hasExtra("from")) {
                URLEncoder.encode(intent.getStringExtra("from"),"utf-8")
            } else {
                ""
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Loading starts before the Compose contents are set. Those contents read view-model state
        // and stay empty until pageState becomes Complete.
        getCourseInfo()

        binding.videoView.setContent {
            if(viewModel.pageState == RXPageState.Complete) {
                RXTheme {
                    val currentVideo = viewModel.currentVideo

                    val playTip = viewModel.playTip

                    // A tip takes priority over everything else. Without a tip, the cover shows
                    // until a current video is chosen, and after that the player shows.
                    if (playTip != null) {
                        CoursePlayerTip(
                            Modifier
                                .fillMaxSize()
                                .background(color = Color(0x99000000)), playTip
                        ) {
                            // Retry from a tip: for an isShowBuy course, freeIndex -1 makes
                            // getFreeVideo's pre-increment pick index 0. Otherwise videoIndex -2
                            // makes getVideo ignore the saved record and start the first video at
                            // position 0.
                            viewModel.course?.let { course ->
                                if (course.isShowBuy) {
                                    viewModel.freeIndex = -1
                                    playFreeVideo()
                                } else {
                                    viewModel.videoIndex = -2
                                    playVideo(courseId = course.id)
                                }
                            }
                        }

                    } else if (currentVideo == null) {
                        // The cover can be tapped unless the course is a package. A package is
                        // tappable only when it has a preview and isShowBuy is set. The last
                        // argument repeats this condition but defaults to true while the course is
                        // null.
                        CoursePlayerCover(
                            Modifier
                                .fillMaxSize()
                                .clickable(
                                    viewModel.course?.run {
                                        "package" != type || (!preview.isNullOrEmpty() && isShowBuy)
                                    } ?: false
                                ) {
                                    // The click handler checks the same condition again. It then
                                    // starts either the free list or the course list with its
                                    // saved resume point.
                                    viewModel.course?.let { course ->
                                        if ("package" != course.type || (!course.preview.isNullOrEmpty() && course.isShowBuy)) {
                                            if (course.isShowBuy) {
                                                playFreeVideo()
                                            } else {
                                                playVideo(courseId = course.id)
                                            }
                                        }
                                    }
                                },
                            viewModel.course?.imageUrl,
                            {
                                // Sets the status bar to the Color that CoursePlayerCover passes
                                // to this callback.
                                StatusBarCompat.setStatusBarColor(context as Activity, it.toArgb())
                            },
                            (viewModel.course?.run {
                                "package" != type || (!preview.isNullOrEmpty() && isShowBuy)
                            } ?: true)
                        )
                    } else {
                        // The player receives the current video's URL and start position, the
                        // shared callback object, and a fixed Referer header for the requests.
                        CoursePlayer(
                            Modifier.fillMaxSize(),
                            currentVideo.url,
                            videoPlayCallback, currentVideo.position,
                            mapOf("Referer" to "https://media.example/")
                        )
                    }
                }
            }
        }

        binding.bootomLayout.setContent {
            if(viewModel.pageState == RXPageState.Complete){
                RXTheme {
                    // The first action opens the consultation page in WebActivity. The second
                    // records an ADD_ORDER event and starts a course order only when the user is
                    // logged in.
                    CourseInfoBottomBar({
                        startActivity(
                            Intent(this, WebActivity::class.java).putExtra(
                                "Url",
                                Network.h5Url + "/h5/app/consultation.html?from=courseInfo"
                            )
                        )
                    }, {
                        RXAnalyties.onEvent(context as Activity, binding.bootomLayout, "ADD_ORDER")
                        if (UserManager.isLogin(context)) {
                            Payment.courseOrder(
                                this@TaoCourseInfoActivity,
                                UserManager.getLoginName(),
                                courseId
                            )
                        }
                    }, isShowBuy = viewModel.course?.isShowBuy ?: false)
                }
            }

        }
        binding.expiriedLl.setContent {
            // This runs only on the Error state. Tapping the tip opens the course category screen
            // and closes this page.
            if (viewModel.pageState is RXPageState.Error) {
                OutDateTip(modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        startActivity(Intent(context, CourseCategoryActivity::class.java))
                        finish()
                    })
            }
        }
    }


    override fun onResume() {
        super.onResume()
        //友盟埋点
        MobclickAgent.onPageStart("淘课详情")
        RXAnalyties.onResume(this, "淘课详情")
    }


    override fun onPause() {
        // Progress is saved first, then the screen is forced back to portrait so the page is never
        // left in landscape.
        saveRecord(videoDuration,playProcess)
        super.onPause()
        MobclickAgent.onPageEnd("淘课详情")
        RXAnalyties.onPuase(this, "淘课详情")
        switchScreen(SCREEN_ORIENTATION_PORTRAIT)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10000 paired with result 176 reloads the course, which rebuilds the pager
        // and resets both video indices.
        if (requestCode == 10000 && resultCode == 176) {
            getCourseInfo()
        }
    }

    override fun onBackPressed() {
        // RxApplication.isBack is cleared before the default back handling closes the page.
        RxApplication.isBack = false
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // In landscape, Back returns to portrait and consumes the key instead of leaving the
            // page.
            if (!portrait || requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                switchScreen(SCREEN_ORIENTATION_PORTRAIT)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Landscape hides the system bars and fills the screen with the video. Portrait restores the
     * bars and layout, and removeMessages makes repeated calls restart the two-second unlock
     * delay.
     */
    fun switchScreen(orientation: Int) {
        requestedOrientation = orientation

        if (orientation == SCREEN_ORIENTATION_LANDSCAPE) {
            hideBar(window)
            setLandscapeView()
        } else {
            showBar(window)
            setPortraitView()
            screenHandler.removeMessages(0)
            screenHandler.sendEmptyMessageDelayed(0, 2000)
        }
    }


    private fun setPortraitView() {
        portrait = true
        binding.container.visibility = VISIBLE
        binding.bootomLayout.visibility = VISIBLE
        val layoutParams = binding.videoLayout.layoutParams
        layoutParams.width = display().widthPixels
        // Keeps a 16:9 area with integer division. For example, a width of 1080 gives 1080*9/16 =
        // 607.
        layoutParams.height = layoutParams.width * 9 / 16
        binding.videoLayout.layoutParams = layoutParams
    }

    private fun setLandscapeView() {
        portrait = false
        binding.container.visibility = GONE
        binding.bootomLayout.visibility = GONE
        val layoutParams = binding.videoLayout.layoutParams
        // Landscape gives the video area the full display size and hides the pager and bottom bar.
        layoutParams.width = display().widthPixels
        layoutParams.height = display().heightPixels
        binding.videoLayout.layoutParams = layoutParams
    }

    /**
     * Rotation that reaches this method applies the same bar and layout changes as switchScreen,
     * without changing requestedOrientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.i("==========", "" + newConfig.orientation)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                showBar(window)
                setPortraitView()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                hideBar(window)
                setLandscapeView()
            }
            else -> {

            }
        }
        super.onConfigurationChanged(newConfig)
    }


    /**
     * Chapter-list taps: for an isShowBuy course, only sections marked isFreePlay play and the
     * rest show a toast. Otherwise the current progress is saved before switching, so it is stored
     * under the section that was playing.
     */
    override fun onListFragmentInteraction(
        chapter: CourseInfoModel.ChapterModel,
        section: CourseInfoModel.SectionModel
    ) {
        viewModel.course?.run {
            if (isShowBuy) {
                if (section.isFreePlay) {
                    playFreeVideo(chapterId = chapter.id, sectionId = section.id)
                } else {
                    ToastUtils.showToast(context, "购买后可以观看")
                }
            } else {
                saveRecord(videoDuration, playProcess)
                playVideo(
                    courseId = id,
                    chapterId = chapter.id,
                    sectionId = section.id,
                    url = section.video ?: ""
                )
            }
        }
    }

    /**
     * Nothing is written for isShowBuy courses, or while videoIndex is outside viewModel.videos
     * (for example -1 after updateView). The chapter and section come from videos[videoIndex], not
     * from the record.
     */
    private fun saveRecord(duration: Int, progress: Int) {
        viewModel.course?.run course@{
            // The labelled return leaves saveRecord itself, not just the run block.
            if (isShowBuy) return@saveRecord
            if (courseRecord == null) {
                courseRecord = CourseRecord()
            }
            if(viewModel.videos.isNotEmpty()) {
                val videosSize = viewModel.videos.size
                if (viewModel.videoIndex in 0 until videosSize) {
                    val videoModel = viewModel.videos[viewModel.videoIndex]

                    courseRecord?.run {
                        courseId = this@course.id
                        courseName = this@course.name
                        courseLogo = this@course.imageUrl
                        chapterId = videoModel.chapterId
                        sectionId = videoModel.sectionId
                        courseLength = TimeUtils.getShortTimeStr(duration.toLong() * 1000)
                        playPosition = progress
                        // Uses the same rounding as the download player. For example, 595 of 600
                        // gives 600/600*100 = 100, so the record is saved at 100% and its
                        // playPosition is reset to 0.
                        var percent = Math.rint(((progress + 5) / duration.toFloat() * 100).toDouble()).toInt()
                        if (percent >= 100) {
                            percent = 100
                            playPosition = 0
                        }
                        if (percent < 0)
                            percent = 0

                        // A record that once reached "100%" keeps that value.
                        if ("100%" == playProgress) {
                            playProgress = "100%"
                        } else {
                            playProgress = "$percent%"
                        }

                        create_time = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        ).format(Date())
                        RxDbHelp.getHelper(context).save(courseRecord)
                    }
                }
            }
        }
    }

    /**
     * With blank ids, this advances to the next free video. With both ids, it plays that section
     * if it is in the free list. A Video result clears the tip, highlights the section in the
     * chapter tab and becomes currentVideo, which replaces the cover with the player.
     */
    private fun playFreeVideo(chapterId: String = "", sectionId: String = "") {
        val result = getFreeVideo(chapterId, sectionId)

        if (result is Video) {
            val videoModel = result
            showTip(null)
            if (pageAdapter.itemCount > 1) {
                // createFragment returns the instance stored in PageAdapter.list, so the highlight
                // reaches the same fragment object the adapter holds.
                if (pageAdapter.createFragment(1) is TaoCourseChapterFragment) {
                    val chapterFragment =
                        pageAdapter.createFragment(1) as TaoCourseChapterFragment
                    chapterFragment.updateCurrentItem(videoModel.chapterId, videoModel.sectionId)
                }
            }
            viewModel.currentVideo = videoModel
        } else if (result is CoursePlayerTipType) {
            showTip(result)
        }
    }

    private fun showTip(tip: CoursePlayerTipType?) {
        viewModel.playTip = tip
    }

    /**
     * Returns either a Video or a CoursePlayerTipType, and moves freeIndex as a side effect. For
     * example, with three free videos and freeIndex -1, successive calls yield indices 0, 1 and 2.
     * The fourth call makes freeIndex 3 and returns FREE_VIDEO_ALL_PLAYED.
     */
    private fun getFreeVideo(chapterId: String = "", sectionId: String = ""): Any {
        if (viewModel.freeVideos.isEmpty()) return NO_PREVIEW_AND_FREE_VIDEO
        if (chapterId.isNotBlank() && sectionId.isNotBlank()) {
            viewModel.freeVideos.forEachIndexed { index, video ->
                if (video.chapterId == chapterId && video.sectionId == sectionId) {
                    viewModel.freeIndex = index
                    return if(video.url.isEmpty()){
                        VIDEO_URL_NULL
                    }else{
                        video
                    }
                }
            }
            // Ids that do not match any free video give the same tip as an empty free list.
            return NO_PREVIEW_AND_FREE_VIDEO
        } else {
            viewModel.freeIndex++
            return if ( viewModel.freeIndex >= viewModel.freeVideos.size) {
                FREE_VIDEO_ALL_PLAYED
            } else {
                val video = viewModel.freeVideos[viewModel.freeIndex]
                if(video.url.isEmpty()){
                    VIDEO_URL_NULL
                }else{
                    video
                }
            }
        }
    }

    private fun playVideo(
        courseId: String,
        chapterId: String = "",
        sectionId: String = "",
        url: String = ""
    ) {
        // The result is either a tip to show or a Video that becomes currentVideo, with the
        // chapter tab highlighted to match.
        val result = getVideo(courseId, chapterId, sectionId, url)

        if(result is CoursePlayerTipType){
            showTip(result)
        }else if(result is Video) {
            val videoModel = result
            showTip(null)
            if (pageAdapter.itemCount > 1) {
                if (pageAdapter.createFragment(1) is TaoCourseChapterFragment) {
                    val chapterFragment =
                        pageAdapter.createFragment(1) as TaoCourseChapterFragment
                    chapterFragment.updateCurrentItem(videoModel.chapterId, videoModel.sectionId)
                }
            }
            viewModel.currentVideo = videoModel
        }
    }

    /**
     * getNextVideo has already moved videoIndex and courseRecord to the next section. Both are set
     * back here so that a save before the tip runs, such as in onPause, still targets the finished
     * section. The AutoNext action saves, re-applies the next values and starts the next video.
     */
    private fun playNextVideo() {
        val finishedIndex = viewModel.videoIndex
        val finishedRecord = courseRecord
        val result = getNextVideo()
        if(result is CoursePlayerTipType){
            showTip(result)
        }else if(result is Video) {
            val videoModel = result
            val nextIndex = viewModel.videoIndex
            val nextRecord = courseRecord
            // Until the tip runs, the index and record stay on the finished section.
            viewModel.videoIndex = finishedIndex
            courseRecord = finishedRecord
            val autoNext = CoursePlayerTipType.AutoNext {
                saveRecord(videoDuration, playProcess)
                viewModel.videoIndex = nextIndex
                courseRecord = nextRecord
                showTip(null)
                if (pageAdapter.itemCount > 1) {
                    if (pageAdapter.createFragment(1) is TaoCourseChapterFragment) {
                        val chapterFragment =
                            pageAdapter.createFragment(1) as TaoCourseChapterFragment
                        chapterFragment.updateCurrentItem(videoModel.chapterId, videoModel.sectionId)
                    }
                }
                viewModel.currentVideo = videoModel
            }
            showTip(autoNext)
        }
    }


    /**
     * With both ids, this loads that section's record, sets videoIndex to the matching entry (left
     * unchanged if none matches) and builds a new Video from the given URL and saved position.
     * Without ids, it uses the course-wide record to resume its section. If there is no record, or
     * videoIndex is -2, it starts the first video at 0.
     */
    private fun getVideo(
        courseId: String,
        chapterId: String = "",
        sectionId: String = "",
        url: String = ""
    ): Any {
        // With no course videos there is nothing to index, so an update tip is returned instead.
        if (viewModel.videos.isEmpty()) return CoursePlayerTipType.Tips("课程即将更新")

        lateinit var video: Video

        if (chapterId.isNotBlank() && sectionId.isNotBlank()) {
            courseRecord = getRecord(courseId, chapterId, sectionId)
            for ((innerIndex, videoModel) in viewModel.videos.withIndex()) {
                if (videoModel.chapterId == chapterId && videoModel.sectionId == sectionId) {
                    viewModel.videoIndex = innerIndex
                    break
                }
            }
            video = Video(courseId, chapterId, sectionId, url, courseRecord?.playPosition ?: 0)
        } else {
            courseRecord = getRecord(courseId)
            if (courseRecord == null || viewModel.videoIndex == -2) {
                viewModel.videoIndex = 0
                viewModel.videos[0].position = 0
                video = viewModel.videos[0]
            } else {
                // Starts from the first video in case the recorded section is no longer in the
                // list.
                viewModel.videoIndex = 0
                video = viewModel.videos[0]
                for ((index, videoModel) in viewModel.videos.withIndex()) {
                    if (videoModel.chapterId == courseRecord!!.chapterId && videoModel.sectionId == courseRecord!!.sectionId) {
                        viewModel.videoIndex = index
                        // The saved position is written into the shared Video object in
                        // viewModel.videos, which is what CoursePlayer receives.
                        videoModel.position = courseRecord!!.playPosition
                        video = videoModel
                        break
                    }
                }
            }
        }
        return if(video.url.isEmpty()){
            VIDEO_URL_NULL
        }else{
            video
        }
    }

    /**
     * At or past the last index, this returns a Replay tip. Otherwise videoIndex moves forward by
     * one, and it stays moved even when that entry has an empty URL and VIDEO_URL_NULL is
     * returned.
     */
    private fun getNextVideo(): Any {
        if (viewModel.videoIndex >= viewModel.videos.size - 1) {
            return CoursePlayerTipType.Replay("意犹未尽,再看一遍!")
        } else {
            viewModel.videoIndex++
            val video = viewModel.videos[viewModel.videoIndex]
            if(video.url.isEmpty()){
                return VIDEO_URL_NULL
            }
            if (pageAdapter.itemCount > 1) {
                if (pageAdapter.createFragment(1) is TaoCourseChapterFragment) {
                    val chapterFragment =
                        pageAdapter.createFragment(1) as TaoCourseChapterFragment
                    chapterFragment.updateCurrentItem(video.chapterId, video.sectionId)
                }
            }
            // If the next section has no record, the Video keeps whatever position it already
            // holds.
            courseRecord = getRecord(courseId, video.chapterId, video.sectionId)
            if (courseRecord != null) {
                video.position = courseRecord!!.playPosition
            }
            return video
        }
    }

    private fun getRecord(
        courseId: String,
        chapterId: String = "",
        sectionId: String = ""
    ): CourseRecord? {
        // A blank course id returns null without a database lookup. Both section ids select a
        // section record; otherwise the course-wide lookup getRecordById is used.
        if (courseId.isBlank()) return null
        if (chapterId.isNotBlank() && sectionId.isNotBlank()) {
            return RxDbHelp.getHelper(context)
                .getCourseRecordByCourseIdChapterIdSectionId(courseId, chapterId, sectionId)
        } else {
            return RxDbHelp.getHelper(context).getRecordById(courseId)
        }
    }

    private val videoPlayCallback = object : SuperVideoPlayer.VideoPlayCallback {
        override fun onPlayBegin() {
            // Once playback begins, the portrait lock is released so the sensor can rotate the
            // screen.
            requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        }

        override fun onProgress(duration: Int, progress: Int) {
            playProcess = progress
            videoDuration = duration
        }

        // The player's page-type switch always goes to landscape. Going back to portrait is
        // handled by Back or the top bar.
        override fun onSwitchPageType() {
            switchScreen(SCREEN_ORIENTATION_LANDSCAPE)
        }

        // When a video ends, an isShowBuy course moves to the next free video; any other course
        // goes through the auto-next tip.
        override fun onPlayFinish() {
            viewModel.course?.let { course ->
                if (course.isShowBuy) {
                    playFreeVideo()
                } else {
                    playNextVideo()
                }
            }
        }

        override fun onBack() {
        }

        override fun onNetDisconnect() {
            showTip(CoursePlayerTipType.Tips("呀!网络好像有问题,播放不了,要不稍后试试?"))
        }

        override fun onFileNotFound() {
            showTip(CoursePlayerTipType.Tips("大概是视频在火星吧,请联系客服咨询一下."))
        }

    }

    private fun getCourseInfo() {
         // CourseInfoViewModel decides which callback runs. The first hides the video and bottom
         // areas, the second shows the message and closes the page, and the third builds the page
         // through updateView.
         viewModel.loadCourseInfo(courseId, from,
            {
                binding.root.hideLoading()
                binding.videoLayout.visibility = GONE
                binding.bootomLayout.visibility = GONE
            },
            {
                ToastUtils.showToast(context, it)
                binding.root.hideLoading()
                finish()
            },
            {
                updateView()
                binding.root.hideLoading()
            })
    }

    private fun updateView() {
        val course = viewModel.course ?: return
        // Both indices go back to -1: free playback starts at index 0 after its pre-increment, and
        // saveRecord writes nothing until a course video is chosen.
        viewModel.freeIndex = -1
        viewModel.videoIndex = -1

        invalidateOptionsMenu()
        // Courses without isShowBuy open on the second tab, which is the chapter or package list.
        val currentItem = if (!course.isShowBuy) 1 else 0
        pageAdapter = PageAdapter(course)
        binding.pager.adapter = pageAdapter

        binding.pager.currentItem = currentItem
        val mediator = TabLayoutMediator(binding.tabLayout, binding.pager
        ) { tab, position -> tab.text = pageAdapter.getPageTitle(position) }
        mediator.attach()
        // An s_c_c course has only the description page, so the tabs are hidden. A package course
        // is also locked to portrait.
        if ("s_c_c" == course.type) {
            binding.tabLayout.visibility = GONE
        } else {
            binding.tabLayout.visibility = VISIBLE
            if ("package" == course.type) {
                requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Resizes the video area again, now that the content has loaded.
        setPortraitView()
    }

    /**
     * Builds each fragment once in init and returns the stored instance from createFragment. The
     * play methods rely on this when they cast position 1 to TaoCourseChapterFragment.
     */
    inner class PageAdapter(val course: CourseInfoModel.CourseModel) :
        FragmentStateAdapter(this@TaoCourseInfoActivity) {

        private val list: MutableList<Pair<String, Fragment>> = mutableListOf()

        init {
            list.add(Pair("简介", TaoCourseDescFragment.newInstance(course)))
            // s_c_c courses get only the description page. Packages add a package list, and any
            // other type adds the chapter list, so only those types pass the itemCount > 1 checks.
            if ("s_c_c" == course.type) {

            } else if ("package" == course.type) {
                list.add(Pair("课程", TaoCoursePackageFragment.newInstance(course)))
            } else {
                list.add(Pair("目录", TaoCourseChapterFragment.newInstance(course)))
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return list[position].second
        }

        fun getPageTitle(position: Int): CharSequence {
            return list[position].first
        }
    }

}
