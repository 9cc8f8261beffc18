/*
 * Takes a photo in a new coroutine. It then sends the result, with the capture state's video info
 * and position, to the view model as a TakePhotoResult action.
 */
package com.ixdalio.course.info.layout

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import com.ixdalio.course.info.CourseInfoFaceAction
import com.ixdalio.course.info.CourseInfoFaceViewModel
import com.ixdalio.course.info.PhotoUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**拍摄 并 发送 到 viewModel 去处理*/
fun CoroutineScope.takePhotoAndDispatch(
    context: Context,
    model: CourseInfoFaceViewModel,
    state: PhotoUiState,
    imageCapture: MutableState<ImageCapture?>
) {
    launch {
        val record = takePhotoRecord(context, imageCapture.value)
        // Precondition: state must be PhotoUiState.Capture. Any other state makes this cast throw
        // after the photo is already taken.
        model.dispatch(
            CourseInfoFaceAction.TakePhotoResult(
                (state as PhotoUiState.Capture).videoInfoWrapper,
                state.position,
                record
            )
        )
    }
}
