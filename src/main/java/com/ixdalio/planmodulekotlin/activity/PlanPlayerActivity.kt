/*
 * Full-screen player for training-plan videos, launched through openPlanPlayer with
 * startActivityForResult; finish returns the last progress, start time and prefix to the caller.
 * onCreate reads every field from the intent, and onPostCreate starts playVideo. From then on the
 * player callback drives the flow: local progress saves, periodic server status checks,
 * face-verification pauses at listed seconds, and on completion a server upload that moves on to
 * the next entry of the parallel chapter lists. playProcess, savedProcess, checkProcess and
 * startTime are shared by the callback, the upload listeners and finish. Lifecycle methods forward
 * pause and resume to the player at different points when picture-in-picture is active.
 */
package com.ixdalio.planmodulekotlin.activity

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixdalio.face.BaiduFace
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import com.ixdalio.mediakit.storage.getProgress
import com.ixdalio.mediakit.storage.saveProgress
import com.ixdalio.mediakit.ui.widget.PlanVideoView
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.databinding.ActivityPlanPlayerBinding
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.rx.network.BaseResp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.face.ApiFace
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * Status strings for the VIDEO_FINISH list; uploadNextPlayProgress compares against the literal
 * "completed", which equals COMPLETED.
 */
const val COMPLETED = "completed"
const val INCOMPLETE = "incomplete"
const val NOTATTEMPTED = "not attempted"

class PlanPlayerActivity : AppCompatActivity() {

    private var _binding: ActivityPlanPlayerBinding? = null
    /**
     * Valid only after onCreate inflates the layout; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var keynoteJson: String = ""
    private var videoPath: String = ""
    private var videoTitle: String = ""
    private var videoPrefix: String = ""   // 用于区分用户的视频播放记录
    private val normalSize = Point()
    /**
     * Assigned only in dialogUploadNextPlayProgress and read only inside that dialog's button
     * handler, which runs after the assignment.
     */
    private lateinit var playProgressUploadDialog: AlertDialog

    // 上传字段
    private var courseName = ""             // 课程名
    private var startTime =
        System.currentTimeMillis()     // 每个视频播放开始时的毫秒表示，当保存进度失败时，保存成功才会更新
    private var videoType = ""            // 判断是录播视频还是直播课
    private var planId = ""                 // 培训计划ID
    private var courseId = ""               // 课程ID
    private var chapterId = ""              // 章节ID
    private var recordId = ""               // 录播ID

    // 视频进度记录
    private var playProcess = 0             // 当前视频播放进度
    /**
     * Last progress value written to the local store; onProgress writes again once progress gets
     * more than SAVE_PROGRESS_INTERVAL past it.
     */
    private var savedProcess = 0
    /**
     * Progress at the last server status check; playVideo resets it to the starting progress of
     * each video.
     */
    private var checkProcess = 0

    // 播放列表
    private var playPosition: Int = 0
    /**
     * Number of entries in the parallel lists; playPosition indexes chapters, videoTitleList,
     * isVideoStatus, videoChapterId and videoProgressList together, so each of them needs at least
     * playSize entries.
     */
    private var playSize: Int = 0
    private var chapters: ArrayList<String> = ArrayList()
    private var videoTitleList: ArrayList<String> = ArrayList()
    private var isVideoStatus: ArrayList<String> = ArrayList()
    private var videoChapterId: ArrayList<String> = ArrayList()
    private var videoProgressList: ArrayList<Int> = ArrayList()

    /**
     * Progress values that require face verification; a value is removed only after its
     * verification passes, so it keeps triggering until then.
     */
    internal var faceTimes: ArrayList<Int> = ArrayList()
    /**
     * Stays true while a face dialog or request is pending; onProgress starts no new check while
     * it is set.
     */
    internal var checkingFace = false

    // 给intent增加新的参数时，也修改openPlanPlayer方法
    private val isFirstPlay get() = intent.getBooleanExtra(ARG_IS_FIRST_PLAY, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPlanPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //先销毁悬浮音频
        MediaKit.closeShadowFloatAudioPlayer()
        planId = intent.getStringExtra(ARG_PLAN_ID) ?: ""
        courseId = intent.getStringExtra(ARG_COURSE_ID) ?: ""
        courseName = intent.getStringExtra(ARG_COURSE_NAME) ?: ""
        chapterId = intent.getStringExtra(ARG_CHAPTER_ID) ?: ""
        keynoteJson = intent.getStringExtra(ARG_KEYNOTE_JSON) ?: ""
        videoPath = intent.getStringExtra(ARG_VIDEO_PATH) ?: ""
        videoTitle = intent.getStringExtra(ARG_VIDEO_TITLE) ?: ""
        videoPrefix = intent.getStringExtra(ARG_VIDEO_PREFIX) ?: ""
        chapters = intent.getStringArrayListExtra(CHAPTERS) ?: ArrayList()
        videoTitleList = intent.getStringArrayListExtra(VIDEO_TITLE) ?: ArrayList()
        isVideoStatus = intent.getStringArrayListExtra(VIDEO_FINISH) ?: ArrayList()
        videoChapterId = intent.getStringArrayListExtra(VIDEO_CHAPTID) ?: ArrayList()
        videoProgressList = intent.getIntegerArrayListExtra(VIDEO_PROGRESS) ?: ArrayList()
        playProcess = intent.getIntExtra(ARG_PLAY_PROCESS, 0)
        playPosition = intent.getIntExtra(POSITION, 0)
        playSize = intent.getIntExtra(VIDEO_SIZE, 0)
        // toString on a missing extra yields the string "null", which is not "LiveVideo", so
        // playVideo takes the list branch.
        videoType = intent.getStringExtra(VIDEO_TYPE).toString()
        recordId = intent.getStringExtra(LIVE_RECORDID) ?: ""
        // The literal "FACE_TIMES" has the same value as the FACE_TIMES constant used by
        // openPlanPlayer.
        faceTimes = intent.getIntegerArrayListExtra("FACE_TIMES") ?: ArrayList()

        // On first play, the larger of the intent progress and the locally stored progress wins,
        // e.g. intent 120 and stored 300 give 300. It is written back so the store and
        // savedProcess agree.
        if (isFirstPlay) {
            binding.mediaPlanPlayer.firstPlay()
            val recordProcess = getProgress(videoPrefix, videoPath)
            playProcess = max(playProcess, recordProcess)
            savedProcess = playProcess
            saveProgress(videoPrefix, videoPath, playProcess)
        }
    }

    override fun onStart() {
        super.onStart()
        // In picture-in-picture the activity is paused but still visible, so playback is resumed
        // in onStart and paused in onStop instead of in onResume and onPause.
        if (isInPip()) {
            binding.mediaPlanPlayer.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInPip()) {
            binding.mediaPlanPlayer.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isInPip()) {
            binding.mediaPlanPlayer.onPause()
        }
    }

    override fun onStop() {
        super.onStop()

        if (isInPip()) {
            binding.mediaPlanPlayer.onPause()
        }
        // Runs on every stop, including after finish and while in picture-in-picture.
        uploadPlayProgress() // 用户按了home键进入了后台就保存进度
    }

    private fun isInPip(): Boolean {
        return MediaKit.enablePictureInPicture && isInPictureInPictureMode
    }

    override fun onDestroy() {
        super.onDestroy()
        // _binding is never cleared, so binding stays usable here after super.onDestroy.
        binding.mediaPlanPlayer.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs after onCreate and onStart, so playback starts only once all intent
        // fields are parsed.
        playVideo(playPosition)
    }

    private fun exitWithErrorDialog(message: String) {
        // The dialog cannot be cancelled; its only button calls finish, which still returns the
        // progress result to the caller.
        AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("知道了") { _, _ ->
                finish()
            }.setCancelable(false).show()
    }

    private fun playVideo(playPosition: Int) {
        binding.mediaPlanPlayer.setCacheFolderPath(cacheDir.absolutePath)
        checkProcess = playProcess
        val header = hashMapOf<String, String>()
        header["Referer"] = "https://player.example/"
        // A live video plays videoPath and videoTitle from the intent; any other type plays entry
        // playPosition, where chapters holds the URL and videoTitleList the title.
        if (videoType == "LiveVideo") {
            binding.mediaPlanPlayer.playPlanVideo(videoTitle, videoPath, playProcess, header)
        } else {
            binding.mediaPlanPlayer.playPlanVideo(
                videoTitleList[playPosition], chapters[playPosition], playProcess, header
            )
        }
        // The callback is installed again on each playVideo call, so after an auto-advance it sees
        // the updated fields.
        binding.mediaPlanPlayer.setVideoPlayCallback(object : SuperVideoPlayer.VideoPlayCallback {
            override fun onPlayBegin() {
                // 初始化start_time，为开始播放的时间
                startTime = System.currentTimeMillis()
            }

            override fun onSwitchPip() {
                Log.d(TAG, "onSwitchPip")
                if (MediaKit.enablePictureInPicture) {
                    window.windowManager.defaultDisplay.getSize(normalSize)
                    enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                }
            }

            override fun onProgress(duration: Int, progress: Int) {
                playProcess = progress
                // Example: with savedProcess 10, progress 16 triggers a local save (6 > 5), while
                // progress 15 does not.
                if (playProcess - savedProcess > SAVE_PROGRESS_INTERVAL) {
                    savedProcess = playProcess
                    saveProgress(videoPrefix, videoPath, savedProcess)
                }
                // Fires only when progress equals exactly 30 before the end, e.g. duration 600
                // uploads only at progress 570.
                if (duration - 30 == progress) {
                    uploadPlayProgress()
                }
                // 每播放25s检查一次视频的状态
                if (isFirstPlay && progress - checkProcess > 25) {
                    checkProcess = progress
                    lifecycleScope.launch {
                        var resp = try {
                            ApiPlan().checkCoursePlayStatus(planId, chapterId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A network failure is turned into status 0, so only a non-zero server
                            // status pauses playback and shows the exit dialog.
                            BaseResp().apply { status = 0 }
                        }
                        if (resp.status != 0) {
                            withContext(Dispatchers.Main) {
                                binding.mediaPlanPlayer.onPause()
                                exitWithErrorDialog(resp.message)
                            }
                        }
                    }
                }
                if (checkingFace == false){
                    checkingFace(progress)
                }
            }

            override fun onNetDisconnect() {
                Log.d(TAG, "onNetDisconnect")
            }

            override fun onFileNotFound() {
                Log.d(TAG, "onFileNotFound")
            }

            override fun onBack() {
                // 返回按钮
                Log.d(TAG, "onCloseClick")
                finish()
            }

            override fun onPlayFinish() {
                // With auto-play, the upload runs first and the next video starts only from its
                // success listener; without it the screen closes.
                if (PlanModuleKotlin().userConfigAutoPlay) {
                    uploadNextPlayProgress()
                } else {
                    finish()
                }
            }
        })
        if (isKeynoteValid()) {
            binding.mediaPlanPlayer.setKeynoteLoader(object : PlanVideoView.KeynoteLoader {
                // The base URL points into the asset folder, so relative resources referenced by
                // the keynote HTML resolve there.
                override fun getBaseUrl(): String = "file:///android_asset/1/1.html"

                // The asset is read again on every call; the ${ppts} and ${position} placeholders
                // are replaced with the keynote JSON and the time string.
                override fun onShowKeynote(time: String): String {
                    var htmlStr = getFromAssets()
                    if (htmlStr.isEmpty()) {
                        Log.w(TAG, "onLoadKeynoteHtml: Keynote html not found from assets.")
                    }
                    htmlStr = htmlStr.replace("\${ppts}", keynoteJson, false)
                    htmlStr = htmlStr.replace("\${position}", time, false)
                    Log.d(TAG, "onLoadKeynoteHtml: htmlStr=$htmlStr")
                    return htmlStr
                }
            })
        }
    }

    // 给定时间，进行人脸识别
    internal fun checkingFace(progress:Int, relaunch:Boolean=false){
        // Triggers only when progress exactly equals a listed value, then pauses the player behind
        // a dialog that cannot be dismissed until verification runs.
        if(faceTimes.isEmpty()){
            return
        }
        if(faceTimes.contains(progress)){
            checkingFace = true
            Log.d(TAG, "checkingFace: progress = ${progress}")
            binding.mediaPlanPlayer.onPause()
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(if (relaunch) "验证失败，请重新进行人脸验证" else "继续播放视频前，请先进行人脸验证")
                .setCancelable(false)
                .setPositiveButton(if(relaunch) "重新验证" else "开始验证"){_, _->
                    BaiduFace.startFace(this) { faceImage ->
                        lifecycleScope.launch {
                            try {
                                val resp = ApiFace.faceForCourse(planId, courseId,courseName,
                                    chapterId,videoTitle,progress,faceImage)
                                if(resp!=null){
                                    withContext(Dispatchers.Main){
                                        if(resp.status == 0){
                                            // On success the value is removed so it cannot trigger
                                            // again, playback resumes and the flag clears; any
                                            // other status shows the dialog again with the retry
                                            // wording.
                                            faceTimes.remove(progress)
                                            binding.mediaPlanPlayer.goOnPlay()
                                            checkingFace = false
                                        }else{
                                            checkingFace(progress,true)
                                        }
                                    }
                                }
                            }catch (e:Exception){
                                withContext(Dispatchers.Main){
                                    // An exception also shows the dialog again with the retry
                                    // wording, with checkingFace still true, and adds a toast
                                    // carrying the error.
                                    checkingFace(progress,true)
                                    Toast.makeText(this@PlanPlayerActivity, "服务器出错\n"+e.localizedMessage, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }.show()
        }

    }

    /**
     * 检测传入的课件数据是否有效
     */
    private fun isKeynoteValid(): Boolean {
        // 先校验传入的json数据是否正确
        if (keynoteJson.isBlank()) {
            Log.d(TAG, "无讲义数据")
            return false
        }
        // 进行一次数据测试
        try {
            // Keynotes are shown only when the data parses as a non-empty JSON array.
            val jsonArray = JSONArray(keynoteJson)
            if (jsonArray.length() == 0) {
                Log.d(TAG, "讲义数据有效，但是没有内容")
                return false
            }
        } catch (ex: JSONException) {
            Log.d(TAG, "无效的讲义数据")
            return false
        }
        Log.d(TAG, "讲义数据验证有效")
        return true
    }

    override fun finish() {
        // The caller reads these extras in onActivityResult; startTime here is the time of the
        // last successful upload or playback start.
        val data = Intent()
        data.putExtra(ARG_PLAY_PROCESS, playProcess)
        data.putExtra(ARG_START_TIME, startTime)
        data.putExtra(ARG_VIDEO_PREFIX, videoPrefix)
        Log.d(TAG, "页面关闭，最后播放进度：$playProcess")
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results to the face helper, copying the varargs array into an
        // Array<String>.
        BaiduFace.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    private fun getFromAssets(): String {
        try {
            // Reads the whole asset and joins the lines without separators, so line breaks in the
            // HTML are dropped; any failure returns an empty string.
            val inputReader = InputStreamReader(resources.assets.open("1/1.html"))
            BufferedReader(inputReader).use { bufReader ->
                var line = ""
                var lineValue = ""
                do {
                    line = bufReader.readLine() ?: break
                    lineValue += line
                } while (true)
                return lineValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    // 使用强制上传的方式上传播放进度，不需要返回值
    private fun uploadPlayProgress() {
        // The uploaded window runs from startTime to now. Because startTime is reset only on
        // success, a failed upload widens the next window, e.g. start at 1000 ms, failure at 5000
        // ms, next upload still reports 1000.
        val endTime = System.currentTimeMillis()
        val loginName = PlanModuleKotlin().loginName
        ApiPlan().saveProgress(
            loginName,
            planId,
            courseId,
            chapterId,
            playProcess.toString(),
            startTime.toString(),
            endTime.toString(),
            recordId,
            object : Network.OnResponseBaseListener {
                override fun onSuccess() {
                    Log.d(TAG, "uploadPlayProgress::saveProgress::onSuccess")
                    startTime = System.currentTimeMillis()
                }

                override fun onFailure(status: Int, message: String) {
                    Log.d(TAG, "uploadPlayProgress::saveProgress::onFailure = $status $message")
                }

                override fun onError(message: String) {
                    Log.d(TAG, "uploadPlayProgress::saveProgress::onError = $message")
                }
            })
    }

    // 使用强制上传方式上传播放进度，在播放完成时，生效的上传方式
    private fun uploadNextPlayProgress() {
        val endTime = System.currentTimeMillis()
        val loginName = PlanModuleKotlin().loginName
        ApiPlan().saveProgress(
            loginName,
            planId,
            courseId,
            chapterId,
            playProcess.toString(),
            startTime.toString(),
            endTime.toString(),
            recordId,
            object : Network.OnResponseBaseListener {
                override fun onSuccess() {
                    startTime = System.currentTimeMillis()  // 每播放一次视频更新开始时间
                    // After a successful upload playPosition advances; inside playSize the chapter
                    // fields are reloaded from the lists, otherwise the screen closes.
                    playPosition += 1
                    if (playPosition < playSize) {
                        chapterId = videoChapterId[playPosition]
                        videoPath = chapters[playPosition]
                        // Built the same way openPlanPlayer builds ARG_VIDEO_PREFIX, so local
                        // progress keys match for each chapter.
                        videoPrefix = planId + courseId + chapterId
                        playProcess = videoProgressList[playPosition]
                        savedProcess = playProcess
                        if (isVideoStatus[playPosition] != "completed") {
                            // firstPlay is called only for entries whose status is not
                            // "completed".
                            binding.mediaPlanPlayer.firstPlay()
                        }
                        Toast.makeText(this@PlanPlayerActivity, "即将播放下一个视频", Toast.LENGTH_SHORT).show()
                        playVideo(playPosition)
                    } else {
                        finish()
                    }
                }

                override fun onFailure(status: Int, message: String) {
                    // Every failure opens a dialog that cannot be cancelled, whose only button
                    // retries, so the flow stays here until an upload succeeds.
                    dialogUploadNextPlayProgress()
                }

                override fun onError(message: String) {
                    dialogUploadNextPlayProgress()
                }
            })
    }

    private fun dialogUploadNextPlayProgress() {
        playProgressUploadDialog = AlertDialog.Builder(this).setTitle("").setMessage("视频进度保存失败,请重新手动提交").setPositiveButton("重新上传") { _, _ ->
                uploadNextPlayProgress()
                playProgressUploadDialog.dismiss()
            }.setCancelable(false).show()
    }

    companion object {

        private const val TAG = "PlanPlayerActivity"
        /**
         * Threshold for local progress saves; the comparison in onProgress is strictly greater
         * than.
         */
        private const val SAVE_PROGRESS_INTERVAL = 5

        const val ARG_IS_FIRST_PLAY = "ARG_IS_FIRST_PLAY"

        const val ARG_PLAN_ID = "ARG_PLAN_ID"
        const val ARG_COURSE_ID = "ARG_COURSE_ID"
        const val ARG_COURSE_NAME = "ARG_COURSE_NAME"
        const val ARG_CHAPTER_ID = "ARG_CHAPTER_ID"
        const val ARG_KEYNOTE_JSON = "ARG_KEYNOTE_JSON"
        const val ARG_VIDEO_PATH = "ARG_VIDEO_PATH"
        const val ARG_VIDEO_TITLE = "ARG_VIDEO_TITLE"
        const val ARG_VIDEO_PREFIX = "ARG_VIDEO_PREFIX"
        const val ARG_PLAY_PROCESS = "ARG_PLAY_PROCESS"
        const val ARG_START_TIME = "ARG_START_TIME"
        const val CHAPTERS = "CHAPTERS"
        const val VIDEO_TITLE = "VIDEO_TITLE"
        const val VIDEO_FINISH = "VIDEO_FINISH"
        const val LIVE_RECORDID = "LIVE_RECORDID"
        const val VIDEO_TYPE = "VIDEO_TYPE"
        const val VIDEO_PROGRESS = "VIDEO_PROGRESS"
        const val VIDEO_CHAPTID = "VIDEO_CHAPTID"
        const val POSITION = "POSITION"
        const val VIDEO_SIZE = "VIDEO_SIZE"
        const val FACE_TIMES = "FACE_TIMES"

        /**
         * 打开[PlanPlayerActivity]，需要[Activity.onActivityResult]接收打开结果
         */
        @JvmStatic
        fun openPlanPlayer(
            activity: Activity, planVideo: PlanVideo
        ) {
            // A blank path stops with a toast before anything is launched.
            if (planVideo.path.isBlank()) {
                Toast.makeText(activity, R.string.media_label_empty_video_url, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val intent = Intent(activity, PlanPlayerActivity::class.java)
            intent.putExtra(ARG_VIDEO_TITLE, planVideo.title)
            // The prefix is planId, courseId and chapterId joined without separators;
            // uploadNextPlayProgress rebuilds it the same way.
            intent.putExtra(ARG_VIDEO_PREFIX, planVideo.planId + planVideo.courseId + planVideo.chapterId)
            intent.putExtra(ARG_PLAN_ID, planVideo.planId)
            intent.putExtra(ARG_COURSE_ID, planVideo.courseId)
            intent.putExtra(ARG_COURSE_NAME, planVideo.courseName)
            intent.putExtra(ARG_CHAPTER_ID, planVideo.chapterId)
            intent.putExtra(ARG_VIDEO_PATH, planVideo.path)
            intent.putExtra(ARG_KEYNOTE_JSON, planVideo.keynoteJson)
            intent.putExtra(ARG_PLAY_PROCESS, planVideo.progress)
            intent.putExtra(ARG_IS_FIRST_PLAY, planVideo.isFirst)
            // These literal keys equal the CHAPTERS, VIDEO_TITLE, VIDEO_FINISH, POSITION,
            // VIDEO_SIZE, VIDEO_CHAPTID, VIDEO_PROGRESS and VIDEO_TYPE constants that onCreate
            // reads.
            intent.putStringArrayListExtra("CHAPTERS", planVideo.chapters)
            intent.putStringArrayListExtra("VIDEO_TITLE", planVideo.videoTitle)
            intent.putStringArrayListExtra("VIDEO_FINISH", planVideo.isPlayFinish)
            intent.putExtra("POSITION", planVideo.position)
            intent.putExtra("VIDEO_SIZE", planVideo.videoSize)
            // Passed as Serializable extras; onCreate reads them back as array lists and falls
            // back to empty lists when they are missing.
            intent.putExtra("VIDEO_CHAPTID", planVideo.videoChaptersId as Serializable)
            intent.putExtra("VIDEO_PROGRESS", planVideo.videoProgressList as Serializable)
            intent.putExtra("VIDEO_TYPE", planVideo.videoType)
            intent.putExtra(LIVE_RECORDID, planVideo.recordId)
            intent.putIntegerArrayListExtra(FACE_TIMES, planVideo.faceTimes)
            // The request code lets the caller pick this player's result out in onActivityResult.
            activity.startActivityForResult(intent, MediaKit.REQUEST_PLAN_PLAYER_ACTIVITY)
        }

    }
}
