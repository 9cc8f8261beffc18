/*
 * Runs the face-verification step of course playback. Actions sent to dispatch move the photo
 * state from Idle to Capture, which asks the screen to take a picture, then to Photo, which holds
 * that picture, and an upload action sends the image to the verification service. A null service
 * result counts as success: the position is removed from the video's pending verify list and
 * onFaceDone is called. A returned dialog or a thrown exception is published through
 * resultDialogUiState instead.
 */
package com.ixdalio.course.info

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.app.service.course.model.ResultDialogAction
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.verification.VerificationService
import com.ixdalio.app.service.verification.model.CaptureFaceParams
import com.ixdalio.course.info.model.CourseCaptureRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * onFaceDone receives the video wrapper and the verified position, only after a successful check.
 */
class CourseInfoFaceViewModel(
    val onFaceDone: (VideoInfoWrapper, Int) -> Unit
) : ScreenModel {
    companion object{
        private const val TAG = "CourseInfoFaceViewModel"
    }

    /**
     * Plain field, not observable: PhotoReady sets it true, and it goes back to false at the end
     * of every upload attempt.
     */
    var isInFace = false
    /**
     * Compose state, so any change recomposes the camera preview.
     */
    var showFaceCameraPreview by mutableStateOf(false)

    private val verificationService = VerificationService()

    private val _resultDialogUiState = MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)
    val resultDialogUiState: StateFlow<ResultDialogUiState> = _resultDialogUiState.asStateFlow()

    private val _photoUiState = MutableStateFlow<PhotoUiState>(PhotoUiState.Idle)
    val photoUiState: StateFlow<PhotoUiState> = _photoUiState.asStateFlow()


    /**
     * Each action launches its own coroutine in screenModelScope, so the state changes land after
     * dispatch has already returned.
     */
    fun dispatch(action: CourseInfoFaceAction){
        when(action){
            CourseInfoFaceAction.HideResultDialog -> {
                screenModelScope.launch {
                    _resultDialogUiState.emit(ResultDialogUiState.Hide)
                }
            }
            CourseInfoFaceAction.PhotoReady -> {
                screenModelScope.launch {
                    isInFace = true
                    showFaceCameraPreview = true
                }
            }
            is CourseInfoFaceAction.TakePhoto -> {
                screenModelScope.launch {
                    Log.d(TAG, "dispatch: TakePhoto")
                    // Give the camera preview time to start before capturing
                    if (!showFaceCameraPreview){
                        showFaceCameraPreview = true
                        // If the preview was off, it is turned on and Capture waits 3 seconds; if
                        // it was already on, Capture is emitted at once.
                        delay(3.seconds)
                    }
                    _photoUiState.emit(PhotoUiState.Capture(action.info,action.position))
                }
            }
            is CourseInfoFaceAction.TakePhotoResult -> {
                screenModelScope.launch {
                    // The preview closes as soon as a photo arrives, before any upload starts.
                    showFaceCameraPreview = false
                    _photoUiState.emit(PhotoUiState.Photo(action.videoInfoWrapper, action.position, action.record))
                }
            }
            is CourseInfoFaceAction.UploadFace -> {
                screenModelScope.launch {
                    // Resetting to Idle first means the screen stops showing the taken photo while
                    // the upload runs.
                    _photoUiState.emit(PhotoUiState.Idle)
                    uploadLearningFace(action.courseInfo, action.planId, action.videoInfo, action.position, action.base64Image)
                }

            }
        }
    }

    /**
     * Hands the photo taken for a capture request on as its result, stamped with the time.
     */
    fun uploadCapture(state: PhotoUiState.Capture, base64Image: String) {
        // The pattern gives year-month-day and a 24-hour time down to the second, in the device's
        // default locale.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        dispatch(CourseInfoFaceAction.TakePhotoResult(state.videoInfoWrapper, state.position, CourseCaptureRecord(base64Image, time)))
    }

    private suspend fun uploadLearningFace(
        courseInfo: CourseInfo,
        planId: String,
        videoInfo: VideoInfoWrapper,
        position: Int,
        base64Image: String
    ){
        try {
            val resultDialog = verificationService.captureFace(
                CaptureFaceParams.courseParams(
                    courseInfo.id,
                    courseInfo.name,
                    base64Image,
                    planId,
                    videoInfo.section.id,
                    videoInfo.section.name,
                    position
                )
            )
            // A null result means the service accepted the face; any non-null result carries the
            // dialog to show.
            if (resultDialog == null){
                Log.d(TAG, "loadLearningFace: 验证成功")
                // The removal runs inside the log argument, so it happens whether or not the log
                // line is printed.
                Log.d(TAG, "loadLearningFace: remove[${position}] : ${videoInfo.faceVerifyPositionList.remove(position)}")
                onFaceDone(videoInfo, position)
            }else{
                Log.d(TAG, "loadLearningFace: 验证失败：${resultDialog.content}")
                _resultDialogUiState.emit(ResultDialogUiState.Show(resultDialog))
            }
        }catch (e: Exception){
            // A failed request (network, server) is shown in the result dialog with its message,
            // as a failed verification is, so the user knows the check did not go through.
            Log.d(TAG, "loadLearningFace: ${e.message}", e)
            // Builds a dialog with one dismiss action and uses a fixed fallback text when the
            // exception has no message.
            _resultDialogUiState.emit(ResultDialogUiState.Show(ResultDialog(
                listOf(ResultDialogAction(ResultDialogActionType.DismissDialog, title = "确定")),
                e.message ?: "人脸验证失败",
                "提示",
            )))
        }
        // Reached after success, after a returned dialog and after a caught exception alike.
        isInFace = false
    }


    /**
     * Adds nothing beyond the default dispose.
     */
    override fun onDispose() {
        super.onDispose()
    }
}
