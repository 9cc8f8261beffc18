package com.ixdalio.course.info.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixdalio.course.info.CourseInfoFaceViewModel
import com.ixdalio.course.info.PhotoUiState
import com.ixdalio.course.info.model.CourseCaptureRecord
import com.ixdalio.tool.bitmap.toBase64StringWithSampleSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "DraggableFaceButton"

@Composable
fun DraggableFaceButton(
    faceScreenModel: CourseInfoFaceViewModel,
    modifier: Modifier = Modifier,
    margin: Dp = 4.dp,
    buttonSize: Dp = 80.dp,
) {

    BoxWithConstraints(
        modifier.safeContentPadding().fillMaxSize()
    ) {
        val density = LocalDensity.current
        // Drag bounds in pixels, recomputed only when the box size changes. The right and bottom
        // edges subtract the button and both margins, so the offset plus the padding keeps the
        // button inside. At density 1 with maxWidth 360dp, button 80dp and margin 4dp, right is
        // 360 - 80 - 8 = 272.
        val sideMargin = remember(maxWidth, maxHeight) {
            Rect(
                left = with(density) { margin.toPx() },
                top = with(density) { margin.toPx() },
                right = with(density) { maxWidth.toPx() }
                    - with(density) { buttonSize.toPx() }
                    - 2 * with(density) { margin.toPx() },
                bottom = with(density) { maxHeight.toPx() }
                    - with(density) { buttonSize.toPx() }
                    - 2 * with(density) { margin.toPx() }
            )
        }
        // Keyed on the bounds, so a size change puts the button back at the right edge, halfway
        // down.
        var offsetX by remember(sideMargin) { mutableFloatStateOf(sideMargin.right) }
        var offsetY by remember(sideMargin) { mutableFloatStateOf(sideMargin.bottom / 2) }
        // The raw offsets feed animations, so the snap after release glides instead of jumping.
        val animX by animateFloatAsState(offsetX, label = "goToSideX")
        val animY by animateFloatAsState(offsetY, label = "goToSideY")
        // Snap to the nearest horizontal side and keep the button vertically inside the bounds
        val onDrag: () -> Unit = {
            offsetX = when {
                // Snaps to whichever side is nearer. With right = 272 the threshold is 136: a
                // release at x = 130 goes left, one at x = 140 goes right.
                offsetX < sideMargin.right / 2 -> sideMargin.left
                else -> sideMargin.right
            }
            offsetY = when {
                // Clamps vertically only after release. During the drag the offsets are unbounded.
                offsetY < sideMargin.top -> sideMargin.top
                offsetY > sideMargin.bottom -> sideMargin.bottom
                else -> offsetY
            }
        }
        RotateLayout(
            frontSide = { CameraButton() },
            backSide = { CameraPreview(faceScreenModel) },
            rotated = faceScreenModel.showFaceCameraPreview,
            modifier = Modifier
                .padding(margin)
                .size(buttonSize)
                .offset {
                    IntOffset(
                        animX.roundToInt(),
                        animY.roundToInt()
                    )
                }
                .pointerInput(Unit) {
                    // Only onDragEnd snaps. The drag lambda writes the raw position that the
                    // animation follows.
                    detectDragGestures(onDragEnd = { onDrag() }) { change, dragAmount ->
                        change.consume()
                        offsetX += dragAmount.x
                        offsetY += dragAmount.y
                    }
                }
                .shadow(5.dp, RoundedCornerShape(50))
                .clip(RoundedCornerShape(50))
                .background(Color(0x4F4F4F66))
        )
    }
}

@Composable
internal fun CameraButton(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .padding(3.dp)
                .fillMaxSize()
                .background(Color(0xFFD9D9D9), RoundedCornerShape(50))
        )
        Box(
            modifier = Modifier
                .padding(6.dp)
                .fillMaxSize()
                .background(Color.White, RoundedCornerShape(50))
        )
        Icon(
            modifier = Modifier.size(48.dp),
            imageVector = Icons.Default.CameraAlt,
            contentDescription = "",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
private fun CameraPreview(
    faceScreenModel: CourseInfoFaceViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val imageCapture = remember {
        mutableStateOf<ImageCapture?>(null)
    }
    val previewView = remember { mutableStateOf<PreviewView?>(null) }
    val orientationEventListener = remember {
        object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, for example when the device
                // lies flat. The last rotation is kept.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                // Turns the device angle into the display rotation used for the capture. For
                // example, 100° maps to ROTATION_270 and 10° or 320° maps to ROTATION_0.
                val rotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Stays null until startCamera's listener builds the capture use case. Events that
                // arrive earlier are dropped.
                imageCapture.value?.targetRotation = rotation
            }
        }
    }
    val state = faceScreenModel.photoUiState.collectAsState().value
    if (state is PhotoUiState.Capture) {
        Log.d(TAG, "CameraPreview: Capture -> state = $state")
        // Keyed on the video and position, so each new capture request takes one photo. The launch
        // uses the composable's scope, so a key change does not cancel an upload already running.
        LaunchedEffect(state.videoInfoWrapper, state.position) {
            coroutineScope.launch {
                // If the camera is not bound yet, this request is skipped without a photo.
                val capture = imageCapture.value ?: return@launch
                faceScreenModel.uploadCapture(state, takePhoto(context, capture))
            }
        }
    } else {
        Log.d(TAG, "CameraPreview: else -> state = $state")
    }
    AndroidView(
        modifier = modifier,
        factory = { ctx: Context ->
            PreviewView(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }.also {
                // Stored before startCamera, because the provider listener reads previewView.value
                // for the scale type and surface provider.
                previewView.value = it
                startCamera(
                    context,
                    orientationEventListener,
                    lifecycleOwner,
                    previewView,
                    imageCapture
                )
            }
        }
    )
}

private fun startCamera(
    context: Context,
    orientationEventListener: OrientationEventListener,
    lifecycleOwner: LifecycleOwner,
    previewView: MutableState<PreviewView?>,
    imageCapture: MutableState<ImageCapture?>
) {
    Log.d(TAG, "startCamera: ")
    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    // Runs on the main thread once the process-wide provider is ready, which can be after this
    // function returns.
    cameraProviderFuture.addListener({
        val cameraProvider = cameraProviderFuture.get()
        val resolutionSelector =
            ResolutionSelector.Builder()
                .setResolutionStrategy(
                    ResolutionStrategy(
                        Size(640, 480),
                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER
                    )
                )
                .build()
        previewView.value?.scaleType = PreviewView.ScaleType.FILL_CENTER
        val preview = Preview.Builder().setResolutionSelector(resolutionSelector).build()
        preview.surfaceProvider = previewView.value?.surfaceProvider
        // Assigned before binding, so the orientation listener and takePhoto see the same instance
        // that gets bound.
        imageCapture.value = ImageCapture.Builder().setResolutionSelector(resolutionSelector).build()
        val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        try {
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()
            // Bind use cases to camera
            cameraProvider.bindToLifecycle(
                lifecycleOwner, cameraSelector, preview, imageCapture.value
            )
        } catch (ex: Exception) {
            Log.e(TAG, "Use case binding failed", ex)
        }
    }, ContextCompat.getMainExecutor(context))
    //设置图片捕获方向
    orientationEventListener.enable()
}

@Composable
private fun RotateLayout(
    frontSide: @Composable () -> Unit,
    backSide: @Composable () -> Unit,
    rotated: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Only one side is composed at a time, so each time the preview is shown, the AndroidView
        // is recreated and its factory starts the camera again.
        if (!rotated) {
            frontSide()
        } else {
            backSide()
        }
    }
}

suspend fun takePhotoRecord(context: Context, imageCapture: ImageCapture?): CourseCaptureRecord {
    // Without a capture use case, an empty record is returned and no photo is taken.
    if (null == imageCapture) {
        Log.d(TAG, "takePhotoRecord: imageCapture = null")
        return CourseCaptureRecord("", "")
    }
    Log.d(TAG, "takePhotoRecord: start = ${System.currentTimeMillis()}")
    val imageString = takePhoto(context, imageCapture)
    // The time is taken after the photo finishes, in the default locale.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    Log.d(TAG, "takePhotoRecord: end = ${System.currentTimeMillis()}")
    return CourseCaptureRecord(
        base64Image = imageString,
        time = dateFormat.format(Date())
    )
}

/**
 * Never throws on a capture failure. Errors resume with an empty string, so callers must treat ""
 * as no photo.
 */
private suspend fun takePhoto(
    context: Context,
    imageCapture: ImageCapture,
): String = suspendCancellableCoroutine { cont ->
    imageCapture.takePicture(ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageCapturedCallback() {
            override fun onError(exc: ImageCaptureException) {
                Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                cont.resume("")
            }

            override fun onCaptureSuccess(image: ImageProxy) {
                Log.d(TAG, "onCaptureSuccess: enter = ${System.currentTimeMillis()}")
                Log.d(TAG, "takePicture : image.width = ${image.width}")
                Log.d(TAG, "takePicture : image.height = ${image.height}")
                Log.d(TAG, "takePicture : image.format = ${image.format}")
                Log.d(
                    TAG,
                    "takePicture : image.imageInfo.rotationDegrees = ${image.imageInfo.rotationDegrees}"
                )
                Log.d(TAG, "takePicture : image.imageInfo.timestamp = ${image.imageInfo.timestamp}")
                // Rotates the pixels by rotationDegrees so the encoded image is upright. At 90 or
                // 270 the result has width and height swapped.
                val targetBitmap = if (image.imageInfo.rotationDegrees == 0) {
                    image.toBitmap()
                } else {
                    val matrix = Matrix()
                    matrix.postRotate(image.imageInfo.rotationDegrees.toFloat())
                    Bitmap.createBitmap(image.toBitmap(), 0, 0, image.width, image.height, matrix, true)
                }
                val encodeString = targetBitmap.toBase64StringWithSampleSize()
                Log.d(TAG, "onCaptureSuccess: encode = ${System.currentTimeMillis()}")
                Log.d(TAG, "onCaptureSuccess: encodeString.length = ${encodeString.length}")
                // Closed only after encoding. This releases the image buffer so later captures are
                // not blocked.
                image.close()
                cont.resume(encodeString)
            }
        })
}
