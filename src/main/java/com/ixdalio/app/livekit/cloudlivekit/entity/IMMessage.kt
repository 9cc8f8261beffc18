/*
 * One chat message: its sender, time and own-flag, plus optional text, remote images or a local
 * image file.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import stub.tencent.imsdk.v2.V2TIMImageElem
import java.io.File

data class IMMessage(
    var timestamp: Long,
    var sender:String,
    var nickName:String,
    var isSelf:Boolean,
    var text:String? = null,
    var imageList:List<V2TIMImageElem.V2TIMImage>? = null,
    var localImage:File? = null
)
