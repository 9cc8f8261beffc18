/*
 * Chapter record whose getters turn the PPT list into Gson JSON and the video path into a
 * percent-encoded URL, both recomputed on each access. ppts is an empty string when the list is
 * null.
 */
package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.qx.download.entity.DownloadItem
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

data class Chapter(
    var id:String,
    var sequence:String,
    var title:String,
    var duration:String,
    var video:String,
    private var ppt:ArrayList<Ppt>?,
    var study_progress: StudyProgress,
    var downloadItem: DownloadItem?=null
){
    val ppts: String
        get() = if (ppt!=null){
            Gson().toJson(ppt)
        }else{
            ""
        }

    val videoUrl: String
        get() {
        // Form-encodes the whole string, turns '+' back into %20 and restores ':' and '/'. For
        // example, "a b/c.mp4" becomes "a+b%2Fc.mp4" and then "a%20b/c.mp4".
        var newUrl:String=video
        try {
            val results = URLEncoder.encode(newUrl, "utf-8");
            // 编码后把'+'替换成 %20
            newUrl = results.replace("\\+".toRegex(), "%20");
            // 把 %3A 还原为 ':'
            newUrl = newUrl.replace("%3A".toRegex(), ":");
            // 把 %2F 还原为 '/'
            newUrl = newUrl.replace("%2F".toRegex(), "/");
        }catch (e:UnsupportedEncodingException){
            // If encoding fails, the raw video string is returned unchanged.
            e.printStackTrace()
        }
        return newUrl
    }
    data class StudyProgress(
        var id:String,
        var status:String?,
        var location:Float?
    )
    data class Ppt(
        var time:String,
        var pic:String
    )
}
