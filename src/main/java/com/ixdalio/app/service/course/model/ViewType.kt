/*
 * Lists the serializable ways content can be shown, and an empty string in input decodes to
 * Unknown.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ViewType {
    VideoPlayer,
    Webview,
    Browser,
    @SerialName("")
    Unknown
}
