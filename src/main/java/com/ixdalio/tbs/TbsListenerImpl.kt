/*
 * Receives QbSdk download and install callbacks and logs each one with a readable text for its
 * code. When a download ends with -134 and no other download is running, it restarts the core
 * download using the context that initTbs passed in.
 */
package com.ixdalio.tbs

import android.content.Context
import android.util.Log
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener

class TbsListenerImpl(val context: Context) : TbsListener {

    companion object {
        private const val TAG = "TbsListenerImpl"
    }

    override fun onDownloadFinish(errCode: Int) {
        Log.d(TAG, "onDownloadFinish: ${parseErrorCode(errCode)}")
        // The isDownloading check stops a second download from starting while one is already
        // running. parseErrorCode gives -134 as a download cancelled because bandwidth was not
        // allowed.
        if (errCode == -134 && !TbsDownloader.isDownloading()) {
            TbsDownloader.startDownload(context)
        }
    }

    override fun onInstallFinish(errCode: Int) {
        Log.d(TAG, "onInstallFinish: ${parseErrorCode(errCode)}")
    }

    override fun onDownloadProgress(progress: Int) {
        Log.d(TAG, "onDownloadProgress: $progress")
    }


    /**
     * 将 TBS 错误码转换为说明文字。
     */
    private fun parseErrorCode(errCode: Int) = when (errCode) {
        // Codes not listed here fall to the else branch, whose text still includes the raw code.
        243 -> "243，预加载中间态，非异常，可忽略"
        100 -> "100，内核下载成功"
        200 -> "200，首次安装成功"
        111 -> "111，非Wi-Fi，不发起下载 setDownloadWithoutWifi(boolean) 进行设置"
        133 -> "133，下载请求中，不重复发起，取消下载"
        101 -> "101，网络不可用"
        127 -> "127，发起下载次数超过1次（一次进程只允许发起一次下载）"
        -122 -> "-122，不发起下载请求，以下触发请求的条件均不符合：\n1、距离最后请求时间24小时后（可调整系统时间）\n2、请求成功超过时间间隔，网络原因重试小于11次\n3、App版本变更"
        -134 -> "-134，带宽不允许，下载取消。Debug阶段可webview访问 debugtbs.qq.com 安装线上内核"
        else -> "未知异常：$errCode"
    }
}
