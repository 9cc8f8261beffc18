/*
 * Plays a downloaded course video and stores how far the user got. onCreate reads the DownloadItem
 * from the intent, looks up the saved CourseRecord for its course, chapter and section, and starts
 * the player at the stored position (0 if there is no record). The player's onProgress callback
 * keeps the latest duration and position in two fields. saveRecord turns those fields into a
 * CourseRecord and writes it through RxDbHelp on pause and when playback finishes.
 */
package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import com.ixdalio.qx.databinding.ActivityTaoCourseDownVideoBinding
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.entity.CourseRecord
import com.ixdalio.rx.helper.RxDbHelp
import com.ixdalio.rx.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TaoCourseDownVideoActivity : AppCompatActivity(), SuperVideoPlayer.VideoPlayCallback {

    companion object {
        @JvmStatic
        fun start(context: Context, downloadItem: DownloadItem) {
            val intent = Intent(context, TaoCourseDownVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("DOWN", downloadItem)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityTaoCourseDownVideoBinding

    /**
     * Holds the record loaded in onCreate, or one created by the first save. Later saves update
     * this same object.
     */
    private var courseRecord: CourseRecord? = null
    private lateinit var context: Context

    /**
     * Last position reported by onProgress. saveRecord stores it as playPosition.
     */
    private var playProcess: Int = 0
    /**
     * Last duration reported by onProgress. It stays 0 until the first report, and while it is 0
     * saveRecord does nothing.
     */
    private var videoDuration: Int = 0

    private var downloadItem: DownloadItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaoCourseDownVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        context = this
        binding.videoView.setVideoPlayCallback(this)
        // The extra written by start is cast to a non-null DownloadItem. The let below then only
        // guards the nullable field type.
        downloadItem = intent.getSerializableExtra("DOWN") as DownloadItem
        downloadItem?.let {
            var courseRecordEntity: CourseRecord? = RxDbHelp.getHelper(context)
                    .getCourseRecordByCourseIdChapterIdSectionId(it.course_id,
                            it.chapter_id, it.section_id)

            courseRecord = courseRecordEntity
            // A section that was never played has no record, so playback starts at position 0.
            val playPosition = courseRecordEntity?.playPosition ?: 0

            binding.videoView.playCourseVideo(it.location, playPosition, it.title)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The record is saved before videoView.onPause, while the progress fields still hold the
        // last reported values.
        saveRecord()
        binding.videoView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.videoView.onDestroy()
    }

    override fun onBack() {
        finish()
    }

    override fun onPlayFinish() {
        // 保存记录
        saveRecord()
        // The record is written before finish, so the final progress is stored even though onPause
        // will also save it.
        finish()
    }

    override fun onProgress(duration: Int, progress: Int) {
        this.playProcess = progress
        this.videoDuration = duration
    }

    override fun onPlayBegin() {
    }

    override fun onFileNotFound() {
    }

    override fun onNetDisconnect() {
    }

    private fun saveRecord() {
        // Nothing is saved until the player has reported a duration.
        if (videoDuration <= 0) {
            return
        }
        // A record is created only on the first save. Later saves overwrite the same instance.
        if (courseRecord == null) {
            courseRecord = CourseRecord()
        }
        downloadItem?.let {
            courseRecord?.apply {
                courseId = it.course_id
                courseName = it.title
                courseLogo = it.img
                chapterId = it.chapter_id
                sectionId = it.section_id
                // The duration is multiplied by 1000 as a Long, so the product cannot overflow Int
                // before TimeUtils formats it.
                courseLength = TimeUtils.getShortTimeStr(videoDuration * 1000L)
                var progress = playProcess
                playPosition = progress

                // Five is added to the position before it is divided by the duration, then the
                // result is rounded. For example, 150 of 300 gives 155/300*100 = 51.67, saved as
                // 52%. 296 of 300 gives 100.33, rounded to 100, which is capped at 100 and resets
                // playPosition to 0 so the next open starts from the beginning.
                var playPercent = Math.rint(((progress + 5) / videoDuration.toFloat() * 100).toDouble()).toInt()
                if (playPercent >= 100) {
                    playPercent = 100
                    playPosition = 0
                }
                if (playPercent < 0) {
                    playPercent = 0
                }
                // Once a record reads "100%" it stays there, even if a later session saves a lower
                // position.
                if ("100%" == courseRecord?.playProgress) {
                    courseRecord?.playProgress = "100%"
                } else {
                    courseRecord?.playProgress = "$playPercent%"
                }
                // create_time is stamped with the device's local time on every save.
                create_time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            }


            RxDbHelp.getHelper(context).save(courseRecord)
        }
    }
}
