package com.ixdalio.rx.utils

import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.common.ApiCommon
import java.io.File

/** Uploads images one after another; on success hands on their URLs joined with "|". */
object UploadUtil {
    interface UploadListener {
        fun success(images: String)
        fun fail(message: String)
    }

    fun upload(type: String, paths: List<String>, listener: UploadListener, urls: List<String> = emptyList()) {
        if (urls.size == paths.size) return listener.success(urls.joinToString("|"))
        ApiCommon.uploadFile(type, File(paths[urls.size]), object : Network.OnResponseStringListener {
            override fun onSuccess(text: String) = upload(type, paths, listener, urls + text)
            override fun onFailure(status: Int, message: String) = listener.fail(message)
            override fun onError(message: String) = listener.fail(message)
        })
    }
}
