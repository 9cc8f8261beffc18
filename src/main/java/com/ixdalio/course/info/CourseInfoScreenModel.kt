/*
 * Keeps the state of a course detail screen. It loads the course, resolves a section's video from
 * a local cache file or from the course service, saves watch progress, and runs the remove,
 * trolley and purchase requests. The screen calls loadCourseInfo first, which sets planId,
 * courseId and isOnline. The service calls and the cache lookup read these lateinit fields, so
 * reaching them earlier throws. Requests enter as CourseInfoAction values through dispatch, and
 * results leave through one read-only StateFlow per panel or dialog, plus Compose state for
 * orientation and the current video. saveProgressErrorCount is shared by all save calls and
 * decides when the exit dialog appears.
 */
package com.ixdalio.course.info

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.Log

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.VideoInfo
import com.ixdalio.app.service.course.model.ViewType
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.download.takeDownloadFile
import com.ixdalio.kit.network.extension.isOnline
import com.ixdalio.transaction.TransactionModuleExchanger

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CourseInfoScreenModel : ScreenModel {
    /**
     * Assigned only in loadCourseInfo. Every service request and the download-file lookup in
     * getVideo use these two ids.
     */
    lateinit var planId: String
    lateinit var courseId: String

    // 判断当前网络状态
    lateinit var isOnline: () -> Boolean

    /**
     * Counts save attempts that did not end in plain success, whether the call threw or returned
     * dialog content. Only a successful save resets it to 0.
     */
    private var saveProgressErrorCount = 0

    /**
     * Both services are created per model instance and used only from coroutines in
     * screenModelScope.
     */
    private val courseService = CourseService()
    private val trolleyService = TrolleyService()

    // 设置ScreenModel为横屏时，ActivityInfo 为 SCREEN_ORIENTATION_LANDSCAPE
    // 其他情况下为 SCREEN_ORIENTATION_PORTRAIT
    // 当 screenOrientation == 0， 为横屏，全屏播放。
    var screenOrientation by mutableIntStateOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    /**
     * Because this is derivedStateOf, readers recompose only when the landscape-or-not result
     * flips, not on every write to screenOrientation.
     */
    val isFullscreen: Boolean by derivedStateOf { screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }

    private val _courseInfoUiState =
        MutableStateFlow<CourseInfoUiState>(CourseInfoUiState.Loading)
    val courseInfoUiState = _courseInfoUiState.asStateFlow()

    private val _videoInfoUiState =
        MutableStateFlow<VideoInfoUiState>(VideoInfoUiState.Idle)
    val videoInfoUiState = _videoInfoUiState.asStateFlow()

    /**
     * Written only when a video is resolved for playback, either by the online fetch or by the
     * cached replay; the offline-dialog and web-page paths leave it unchanged. The public property
     * exposes it read-only.
     */
    private var _currentVideoInfo: VideoInfoWrapper? by mutableStateOf(null)
    val currentVideoInfo: VideoInfoWrapper? by derivedStateOf { _currentVideoInfo }

    /**
     * Holds the playback percentage that the screen reports through ShowProgress.
     */
    private val _saveProgressUiState =
        MutableStateFlow<SaveProgressUiState>(SaveProgressUiState.Hide)
    val saveProgressUiState = _saveProgressUiState.asStateFlow()

    /**
     * Holds the short-lived success or error message from a progress save, or the error dialog
     * raised by ShowProgressErrorDialog.
     */
    private val _saveProgressResultUiState =
        MutableStateFlow<SaveProgressResultUiState>(SaveProgressResultUiState.Hide)
    val saveProgressResultUiState = _saveProgressResultUiState.asStateFlow()

    /**
     * Shows content returned by the save, remove, trolley and settlement calls.
     */
    private val _resultDialogUiState =
        MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)
    val resultDialogUiState = _resultDialogUiState.asStateFlow()

    // 离线且有视频缓存时显示离线对话框
    private val _offlineDialogUiState =
        MutableStateFlow<OfflineDialogUiState>(OfflineDialogUiState.Hide)
    val offlineDialogUiState = _offlineDialogUiState.asStateFlow()

    // 当保存进度失败达到指定次数之后，显示退出对话框
    private val _exitDialogUiState =
        MutableStateFlow<ExitDialogUiState>(ExitDialogUiState.Hide)
    val exitDialogUiState = _exitDialogUiState.asStateFlow()

    /**
     * Carries the pause pulse that PauseVideo sends to the player.
     */
    private val _videoPlayerUiState =
        MutableStateFlow<VideoPlayerUiState>(VideoPlayerUiState.Idle)
    val videoPlayerUiState = _videoPlayerUiState.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Binds the model to the screen's plan and course, reads the network state through the
     * application context, and loads the course.
     */
    fun loadCourseInfo(screen: CourseInfoScreen, context: Context) {
        planId = screen.planId
        courseId = screen.courseId
        // The lambda captures the application context rather than the passed context, so the
        // stored lambda keeps no reference to the screen's own context.
        val appContext = context.applicationContext
        isOnline = { appContext.isOnline() }
        // Runs after the fields above are set, because getCourseInfo reads planId and courseId.
        dispatch(CourseInfoAction.GetCourseInfo)
    }

    /**
     * Called when a face check at position passed. Tick saves are skipped while a capture runs, so
     * the progress is saved here for the checked position.
     */
    fun faceScreenModel(info: VideoInfoWrapper, position: Int) {
        // Offline cached videos are built with needSaveProgress = false, so a face check on them
        // sends no save.
        if (info.videoInfo.needSaveProgress) {
            dispatch(CourseInfoAction.SaveProgress(info.videoInfo.id, position))
        }
    }

    /**
     * Routes each action and returns at once. UI toggles emit inside their own launched coroutine,
     * network work goes to the private helpers that launch their own, and results arrive only
     * through the flows.
     */
    fun dispatch(action: CourseInfoAction) {
        when (action) {
            CourseInfoAction.GetCourseInfo -> getCourseInfo()

            is CourseInfoAction.GetVideo -> getVideo(action.section)
            is CourseInfoAction.GetDownloadVideo -> getDownloadVideo(action.videoInfo)
            is CourseInfoAction.ShowVideoError -> screenModelScope.launch {
                _videoInfoUiState.emit(VideoInfoUiState.Error(action.message))
            }

            is CourseInfoAction.ShowProgress -> screenModelScope.launch {
                _saveProgressUiState.emit(SaveProgressUiState.Progress(action.progressPercent))
            }

            is CourseInfoAction.SaveProgress -> saveProgress(action.sectionId, action.progress)
            CourseInfoAction.HideProgressMessage -> screenModelScope.launch {
                _saveProgressResultUiState.emit(SaveProgressResultUiState.Hide)
            }

            CourseInfoAction.HideOfflineDialog -> screenModelScope.launch {
                _offlineDialogUiState.emit(OfflineDialogUiState.Hide)
            }

            is CourseInfoAction.ShowProgressErrorDialog -> screenModelScope.launch {
                _saveProgressResultUiState.emit(SaveProgressResultUiState.Dialog(action.message))
            }

            CourseInfoAction.HideResultDialog -> screenModelScope.launch {
                _resultDialogUiState.emit(ResultDialogUiState.Hide)
            }

            CourseInfoAction.RemoveCourse -> removeCourse()
            CourseInfoAction.AddToTrolley -> addToTrolley()
            is CourseInfoAction.BuyCourse -> courseSettle(action.duplicate)

            is CourseInfoAction.PlayVideo -> screenModelScope.launch {
                _videoInfoUiState.emit(VideoInfoUiState.PlayVideo(action.info))
            }

            CourseInfoAction.PauseVideo -> screenModelScope.launch {
                _videoPlayerUiState.emit(VideoPlayerUiState.Pause)
                // Pause works as a one-shot pulse. After two seconds the state returns to Idle, so
                // a later PauseVideo emits again; a StateFlow would drop a repeated equal value.
                delay(2.seconds)
                _videoPlayerUiState.emit(VideoPlayerUiState.Idle)
            }
        }
    }

    private fun getCourseInfo() {
        // 当已加载出课程信息，并且课程 id 相同时，getCourseInfo 不做操作
        val uiData = _courseInfoUiState.value
        // The skip compares against the current courseId, so a call bound to a different course
        // fetches again. Loading and Error states also fetch again.
        if (uiData is CourseInfoUiState.Success
            && uiData.info.id == courseId
        ) {
            Log.d(TAG, "getCourseInfo: ignore")
            return
        }

        screenModelScope.launch {
            try {
                val info = courseService.getCourseInfo(planId, courseId)
                // A success or an error replaces whatever state was shown before, including an
                // earlier success.
                _courseInfoUiState.emit(CourseInfoUiState.Success(info))
            } catch (ex: Exception) {
                Log.d(TAG, "getCourseInfo: ", ex)
                _courseInfoUiState.emit(CourseInfoUiState.Error(ex.message ?: "课程获取失败"))
            }
        }
    }

    private fun getVideo(section: CourseChapter) {
        // 当已经获取到了视频信息，并且视频id相同时，getVideo 不做操作
        val uiData = _videoInfoUiState.value
        // Only PlayVideo for the same section short-circuits. ReadyForFace, Loading or Error for
        // that section fetch again.
        if (uiData is VideoInfoUiState.PlayVideo && uiData.info.section.id == section.id) {
            Log.d(TAG, "getVideo: ignore")
            return
        }

        // 检查此视频是否有缓存
        val downloadVideoFile = takeDownloadFile(planId, courseId, section.id)
        // The path is null when no cached file exists, and isOnline is checked only when a file
        // exists. With a cache and offline, the offline dialog appears. With a cache and online,
        // the fetch runs and the wrapper keeps the local path. With no cache, the fetch runs with
        // a null path, even offline.
        val videoPath = if (downloadVideoFile.exists()) downloadVideoFile.absolutePath else null
        // A cached file while offline shows the offline dialog instead of playing, with a
        // VideoInfo built locally that saves no progress. When online, the cached path, which may be
        // null, is still carried into the wrapper.
        if (videoPath != null && !isOnline.invoke()) {
            // 离线且有缓存时，显示离线对话框
            screenModelScope.launch {
                val info = VideoInfo(
                    id = section.id,
                    needSaveProgress = false,
                    viewTypes = ViewType.VideoPlayer
                )
                val videoInfoWrapper = VideoInfoWrapper(section, info, videoPath)
                _offlineDialogUiState.emit(OfflineDialogUiState.Show(videoInfoWrapper))
            }
        } else {
            // 在线播放获取视频信息
            screenModelScope.launch {
                // Loading is emitted before the request, so the panel shows progress while the
                // service call suspends.
                _videoInfoUiState.emit(VideoInfoUiState.Loading)
                try {
                    // 获取在线视频信息
                    _videoInfoUiState.emit(
                        when (val info = courseService.getCourseVideo(planId, courseId, section.id)) {
                            else -> when (info.viewTypes) {
                                ViewType.Webview -> {
                                    // A web-page section opens the web screen and resets the video
                                    // state to Idle, without touching _currentVideoInfo.
                                    CourseModuleExchanger.openWebScreen(info.url)
                                    VideoInfoUiState.Idle
                                }
                                else -> {
                                    // 在线视频信息获取成功
                                    // 有人脸识别位置时进入 ReadyForFace，否则直接播放
                                    VideoInfoWrapper(section.copy(id = info.id), info, videoPath)
                                        .also {
                                            // The section is copied with the id returned by the
                                            // service, so later same-section checks compare
                                            // against that id.
                                            _currentVideoInfo = it
                                        }
                                        .run {
                                            // Example: an empty faceVerifyPositionList plays at
                                            // once. Any positions give ReadyForFace, and
                                            // faceScreenModel later saves progress at each
                                            // position that passes its check.
                                            if (faceVerifyPositionList.isEmpty()) {
                                                VideoInfoUiState.PlayVideo(this)
                                            } else {
                                                VideoInfoUiState.ReadyForFace(this)
                                            }
                                        }
                                }
                            }
                        }
                    )
                } catch (ex: CancellationException) {
                    // Cancellation is rethrown so that a cancelled scope ends the job instead of
                    // showing a toast and an error.
                    throw ex
                } catch (ex: Exception) {
                    Log.d(TAG, "getVideo: ", ex)
                    (ex.message ?: "视频获取失败").also {
                        // The same message goes to a toast and to the Error state.
                        CourseModuleExchanger.showToast(it)
                        _videoInfoUiState.emit(VideoInfoUiState.Error(it))
                    }
                }
            }
        }
    }

    private fun getDownloadVideo(videoInfoWrapper: VideoInfoWrapper) {
        // 当已经获取到了视频信息，并且视频id相同时，getDownloadVideo 不做操作
        val uiData = _videoInfoUiState.value
        // This uses the same same-section guard as getVideo, so a cached video that is already
        // playing is not restarted.
        if (
            uiData is VideoInfoUiState.PlayVideo
            && uiData.info.section.id == videoInfoWrapper.section.id
        ) {
            Log.d(TAG, "getDownloadVideo: ignore")
            return
        }

        screenModelScope.launch {
            _videoInfoUiState.emit(VideoInfoUiState.Loading)
            try {
                // The fixed one-second delay keeps the Loading state on screen before the cached
                // file plays.
                delay(1.seconds)
                // The current video is set before PlayVideo is emitted, so readers of
                // currentVideoInfo already see the new wrapper when playback starts.
                _currentVideoInfo = videoInfoWrapper
                _videoInfoUiState.emit(VideoInfoUiState.PlayVideo(videoInfoWrapper))
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                Log.d(TAG, "getDownloadVideo: ", ex)
                (ex.message ?: "缓存视频获取失败").also {
                    CourseModuleExchanger.showToast(it)
                    _videoInfoUiState.emit(VideoInfoUiState.Error(it))
                }
            }
        }
    }

    private fun saveProgress(sectionId: String, progress: Int) {
        screenModelScope.launch {
            try {
                // A null result means the save was accepted. Non-null content is shown in the
                // result dialog and counts as a failure below.
                val resultDialogUI = courseService.saveProgress(planId, courseId, sectionId, progress)
                if (resultDialogUI == null) {
                    _saveProgressResultUiState.emit(SaveProgressResultUiState.Success("进度保存成功"))
                    // The success message hides after two seconds, and the counter is reset only
                    // after that delay. The return skips the increment below.
                    delay(2.seconds)
                    _saveProgressResultUiState.emit(SaveProgressResultUiState.Hide)
                    saveProgressErrorCount = 0
                    return@launch
                } else {
                    _resultDialogUiState.emit(ResultDialogUiState.Show(resultDialogUI))
                }
            } catch (ex: Exception) {
                Log.d(TAG, "saveProgress: ", ex)
                _saveProgressResultUiState.emit(SaveProgressResultUiState.Error("进度保存失败", ex.message ?: "进度保存失败"))
            }
            // Reached after returned dialog content or an exception. Example: nine failures leave
            // the count at 9, and the tenth makes it 10 and sets the exit dialog. Every later
            // failure keeps that dialog set until a success resets the count to 0.
            saveProgressErrorCount++
            Log.d(TAG, "saveProgress: ERROR COUNT: $saveProgressErrorCount")
            if (saveProgressErrorCount >= 10) {
                _exitDialogUiState.emit(ExitDialogUiState.Show)
            }
        }
    }

    private fun removeCourse() {
        screenModelScope.launch {
            try {
                // Whatever the service returns is shown in the result dialog. A failure goes to
                // the video error state, not to a dialog.
                _resultDialogUiState.emit(
                    ResultDialogUiState.Show(courseService.removeCourse(planId, courseId))
                )
            } catch (ex: Exception) {
                Log.d(TAG, "removeCourse: ", ex)
                _videoInfoUiState.emit(VideoInfoUiState.Error(ex.message ?: "移除课程失败"))
            }
        }
    }

    private fun addToTrolley() {
        screenModelScope.launch {
            try {
                // Like removeCourse: the returned content fills the result dialog, and failures go
                // to the video error state.
                _resultDialogUiState.emit(
                    ResultDialogUiState.Show(trolleyService.addToTrolley(planId, courseId))
                )
            } catch (ex: Exception) {
                Log.d(TAG, "addToTrolley: ", ex)
                _videoInfoUiState.emit(VideoInfoUiState.Error(ex.message ?: "加入购物车失败"))
            }
        }
    }

    private fun courseSettle(duplicate: Boolean) {
        screenModelScope.launch {
            try {
                // duplicate comes straight from BuyCourse. A null result only shows a success
                // toast, and any other content opens the result dialog.
                val content = trolleyService.courseSettle(planId, courseId, duplicate)
                if (content == null) {
                    TransactionModuleExchanger.showToast("选课成功")
                    return@launch
                } else {
                    _resultDialogUiState.emit(
                        ResultDialogUiState.Show(content)
                    )
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                Log.d(TAG, "courseSettle: ", ex)
                // Settlement errors show only a toast and change no state flow.
                TransactionModuleExchanger.showToast(ex.message ?: "课程结算订单获取失败")
            }
        }
    }

    companion object {
        /**
         * Tag used by every Log.d call in this model.
         */
        private const val TAG = "CourseInfoScreenModel"
    }
}
