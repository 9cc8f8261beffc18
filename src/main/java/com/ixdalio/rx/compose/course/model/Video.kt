/*
 * Video record keyed by course, chapter and section ids, plus a mutable position.
 */
package com.ixdalio.rx.compose.course.model

data class Video(
    val courseId:String,
    val chapterId: String,
    val sectionId: String,
    val url: String,
    var position:Int = 0
)
