/*
 * Holds the state of one course page and loads that course over the network. loadCourseInfo stores
 * the result in course and pageState, then splits the preview and sections into freeVideos and
 * videos. The derived getters return the description page, package courses, chapters and resource
 * count, with empty defaults while course is null. Fields built with mutableStateOf trigger
 * recomposition when they change; the lists and index fields are plain values, so changing them
 * does not.
 */
package com.ixdalio.rx.compose.course

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.rx.compose.course.layout.CoursePlayerTipType
import com.ixdalio.rx.compose.course.model.Video
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.ApiCourse
import com.ixdalio.rx.network.course.CourseInfoModel

class CourseInfoViewModel : ViewModel() {
    var pageState by mutableStateOf<RXPageState>(RXPageState.Loading)
    var course by mutableStateOf<CourseInfoModel.CourseModel?>(null)
    val freeVideos = mutableListOf<Video>()
    /**
     * Both index fields start at -1, meaning no entry is selected; no method in this class changes
     * them.
     */
    var freeIndex = -1
    val videos = mutableListOf<Video>()
    var videoIndex = -1
    var currentVideo by mutableStateOf<Video?>(null)
    var playTip by mutableStateOf<CoursePlayerTipType?>(null)
    var currentChapterId by mutableStateOf("")
    var currentSectionId by mutableStateOf("")

    /**
     * When course is null this returns a fixed plain-text placeholder instead of HTML. Otherwise
     * it places desc inside a minimal page whose style limits image width to the viewport.
     */
    val courseRichDetail: String
        get() = if (course == null) {
            "暂无简介"
        } else {
            """
                <html lang="en">
                    <head>
                        <meta charset="UTF-8">
                        <meta content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0" name="viewport" />
                        <style>img{max-width:100%;}</style>
                    </head>
                    <body style="margin:0px;font-size:14px;color:#666666;">
                        <div id="_content_div">${course?.desc}</div>
                    </body>
                </html>
                """.trimIndent()
        }

    val courseListInPackage: List<CourseInfoModel.CourseModel>
        get() = course?.courses ?: listOf()

    val chapterListInCourse: List<CourseInfoModel.ChapterModel>
        get() = course?.chapters ?: listOf()

    val resCount: Int
        get() = course?.res_count ?: 0

    fun updateCurrentItem(chapterId: String, sectionId: String) {
        currentChapterId = chapterId
        currentSectionId = sectionId
    }

    /**
     * A failure with status 2 switches the page to the error state and then calls onFailure. Any
     * other status, and transport errors, only call onError and leave pageState unchanged, so a
     * page still in Loading stays there.
     */
    fun loadCourseInfo(courseId: String, from: String, onFailure: () -> Unit, onError: (String) -> Unit, onSuccess: () -> Unit) {
        ApiCourse.info(courseId, from, object : Network.OnResponseModelListener<CourseInfoModel.CourseModel> {
            override fun onFailure(status: Int, message: String) {
                if (status == 2) {
                    pageState = RXPageState.Error(message)
                    onFailure.invoke()
                } else {
                    onError.invoke(message)
                }
            }

            override fun onError(message: String) {
                onError.invoke(message)
            }

            override fun onSuccess(model: CourseInfoModel.CourseModel?) {
                // A null model still marks the page Complete. rebuildVideoData then returns at
                // once and leaves both lists empty.
                course = model
                pageState = RXPageState.Complete
                rebuildVideoData()
                onSuccess.invoke()
            }
        })
    }

    // Splits the course preview and its sections into free-play and regular video lists.
    private fun rebuildVideoData() {
        val c = course ?: return
        // Rebuilding stops once either list already holds entries, so a repeated success
        // does not append to the lists again.
        if (freeVideos.isNotEmpty() || videos.isNotEmpty()) return
        if (!c.preview.isNullOrBlank()) {
            // The preview is added before any section, so it sits at index 0 of freeVideos with
            // empty chapter and section ids.
            freeVideos.add(Video(c.id, "", "", c.preview!!))
        }
        c.chapters?.forEach { chapter ->
            chapter.sections.forEach { section ->
                val video = Video(c.id, chapter.id, section.id, section.video ?: "")
                if (section.isFreePlay) freeVideos.add(video) else videos.add(video)
            }
        }
    }
}
