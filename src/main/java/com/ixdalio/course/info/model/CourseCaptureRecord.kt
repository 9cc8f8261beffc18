package com.ixdalio.course.info.model

/**
 * 课程截图记录
 *
 * 它包含了截图的base64编码数据和截图时间
 *
 * @param base64Image 截图的base64编码字符串
 * @param time 截图时间字符串
 */
data class CourseCaptureRecord(
    val base64Image: String,
    val time: String
)
