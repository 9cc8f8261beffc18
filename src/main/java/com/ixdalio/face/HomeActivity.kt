package com.ixdalio.face

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.baidu.idl.face.platform.FaceSDKManager
import com.ixdalio.face.utils.IntentUtils
import com.ixdalio.tool.bitmap.toBase64StringWithSampleSize

/**
 * 人脸验证页：人脸 SDK 授权成功后，用前置摄像头拍一张人脸照片，以 Base64 交给 BaiduFace.onFaceComplete；
 * SDK 未授权（BaiduFace.initLicense 未成功）时提示并关闭。
 */
class HomeActivity : ComponentActivity() {
    private val imageCapture = ImageCapture.Builder().build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!FaceSDKManager.getInstance().isInitialized) {
            Toast.makeText(this, "人脸识别未授权，暂时无法进行人脸验证", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val previewView = PreviewView(this)
        val captureButton = Button(this).apply {
            text = "开始验证"
            setOnClickListener { capture() }
        }
        setContentView(FrameLayout(this).apply {
            addView(previewView)
            addView(captureButton, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        })
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            providerFuture.get().bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture)
        }, ContextCompat.getMainExecutor(this))
    }

    private fun capture() {
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                val bitmap = image.toBitmap()
                image.close()
                IntentUtils.getInstance().bitmap = bitmap
                BaiduFace.onFaceComplete(bitmap.toBase64StringWithSampleSize())
                finish()
            }

            override fun onError(exception: ImageCaptureException) {
                Toast.makeText(this@HomeActivity, "拍照失败，请重试", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
