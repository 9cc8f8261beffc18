/*
 * Runs face verification for a host activity. startFace keeps the activity weakly along with a
 * result callback, then checks the camera and storage permissions. If all are held it opens
 * HomeActivity; otherwise it requests the missing ones. The host must forward its permission
 * results to onRequestPermissionsResult and deliver the verification result through
 * onFaceComplete, which fires the saved callback once. initLicense is separate: it writes
 * detection thresholds into the face SDK's config and then initializes the SDK.
 */
package com.ixdalio.face

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.listener.IInitCallback
import com.ixdalio.face.utils.IntentUtils

import java.lang.ref.WeakReference

object BaiduFace {

    private const val  TAG = "ScanManager"
    /** 请求码权限*/
    private const val REQUEST_PERMISSION = 518
    /**
     * Held weakly so this object does not keep a finished activity alive; once it is collected,
     * opening the flow and showing the dialog do nothing.
     */
    private var weakActivity: WeakReference<Activity>? = null
    /**
     * Only one callback is kept, so a second startFace before completion replaces the first.
     */
    private var onFaceComplete: ((faceImage:String) -> Unit)? = null

    fun startFace(activity: Activity,onComplete:(faceImage:String) -> Unit) {
        weakActivity = WeakReference<Activity>(activity)
        onFaceComplete = onComplete
        openFaceActivity()
    }

    private fun openFaceActivity() {
        weakActivity?.get()?.let { activity ->
            val mPermissionList = mutableListOf<String>()
            // 相机权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(Manifest.permission.CAMERA)
            }
            // 读写存储卡权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            //上面判断完成后，将mPermissionList集合转换成数组，获取权限
            if (mPermissionList.isEmpty()) { // 未授予的权限为空，表示都授权了
                Log.d(TAG,"已经拥有权限，可以打开人脸验证")
                val intent = Intent(activity, HomeActivity::class.java)
                activity.startActivity(intent)
            } else {
                //请求权限方法
                Log.d(TAG,"没有权限，显示授权请求")
                // All missing permissions are requested together, and HomeActivity is then opened
                // only from the permission-result path.
                ActivityCompat.requestPermissions(
                    activity,
                    mPermissionList.toTypedArray(),
                    REQUEST_PERMISSION
                )
            }
        }
    }
    //只要有一项权限被授予就打开人脸验证，否则提示用户去设置中开启
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION) {
            // One granted result is enough to retry, but openFaceActivity checks again and
            // re-requests whatever is still missing. For example, if camera is granted and storage
            // denied, storage is asked for again. An empty grantResults, as from a cancelled
            // request, falls through to the dialog.
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG,"已授权，打开人脸验证")
                    openFaceActivity()
                    return
                }
            }
            Log.d(TAG,"已拒绝，需要再次请求权限，弹出对话框提示用户开启")
            weakActivity?.get()?.let { activity ->
                AlertDialog.Builder(activity)
                    .setMessage("请在设置-应用-权限中开启相机权限，以正常使用人脸验证功能")
                    .setPositiveButton("去设置") { _: DialogInterface?, _: Int ->
                        Log.d(TAG,"打开设置页面")
                        val intent = Intent()
                        // Opens this app's details page in system settings, started as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.fromParts("package", activity.packageName, null))
                        activity.startActivity(intent)
                    }
                    .setNegativeButton("不用了") { dialogInterface: DialogInterface, i: Int ->
                        Log.d(TAG,"用户仍然放弃了授权")
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
    }

    @JvmStatic
    fun onFaceComplete(faceImage:String) {
        // The field is cleared before the callback runs, so a repeated or re-entrant call cannot
        // deliver a result twice. With no pending callback, only the release still happens.
        val callback = onFaceComplete
        onFaceComplete = null
        callback?.invoke(faceImage)
        IntentUtils.getInstance().release()
    }

    @JvmStatic
    fun initLicense(context: Context) {
        setFaceConfig()
        // The config is applied first. The outcome of initialization is only logged, with an empty
        // tag.
        FaceSDKManager.getInstance().initialize(
            context, "YOUR_LICENSE_ID",
            "idl-license.face-android", object : IInitCallback {
                override fun initSuccess() {
                    Log.e("", "初始化成功")
                }

                override fun initFailure(errCode: Int, errMsg: String) {
                    Log.e("", "初始化失败 = $errCode $errMsg")
                }
            })
    }

    private fun setFaceConfig() {
        // The config object is read, changed in place and assigned back, so fields not set here
        // keep whatever it already held.
        val config = FaceSDKManager.getInstance().faceConfig

        // 模糊度阈值
        config.blurnessValue = 0.3f

        // 最小人脸检测阈值(防止小脸模糊问题)
        config.minFaceSize = 200

        // 人脸置信度阈值
        config.notFaceValue = 0.6f
        // 光照度阈值
        config.brightnessValue = 82.0f
        // 遮挡阈值
        config.occlusionValue = 0.5f
        // 人脸姿态角阈值
        // 人脸上下角度
        config.headPitchValue = 8
        // 人脸偏转角度
        config.headYawValue = 8
        // 闭眼阈值
        config.eyeClosedValue = 0.7f
        // 设置缓存帧数量
        config.setCacheImageNum(3)

        config.isOpenMask = true
        config.maskValue = 0.7f

        // 设置活体动作命令
        val livenessTypeList = arrayListOf<LivenessTypeEnum>(LivenessTypeEnum.Eye)
        // Liveness uses a single eye action, in fixed order because randomization is off.
        config.setLivenessTypeList(livenessTypeList)
        // 设置活体动作是否随机
        config.setLivenessRandom(false)
        // 设置是否开启提示音
        config.isSound = true
        // 设置图片缩放比例
        config.scale = 1.0f

        config.setCropHeight(640)
        config.enlargeRatio = 1.5f
        config.setSecType(0)
        // 对配置进行赋值
        FaceSDKManager.getInstance().faceConfig = config
    }
}
