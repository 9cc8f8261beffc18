/*
 * Removes stale download records from the bottom up: section records whose file no longer exists,
 * then chapters with no sections left, then courses and plans whose stored fileSize is zero.
 * Sections go first so that the chapter pass finds the chapters they emptied.
 */
package com.ixdalio.course.download

import com.ixdalio.course.download.database.deleteDownloadChapter
import com.ixdalio.course.download.database.deleteDownloadCourse
import com.ixdalio.course.download.database.deleteDownloadPlan
import com.ixdalio.course.download.database.deleteDownloadSection
import com.ixdalio.course.download.database.getDownloadAllSection
import com.ixdalio.course.download.database.getDownloadChapterList
import com.ixdalio.course.download.database.getDownloadChapterSection
import com.ixdalio.course.download.database.getDownloadCourseList
import com.ixdalio.course.download.database.getDownloadPlanList

suspend fun courseDownloadDataSync(){
    val allSections = getDownloadAllSection()
    allSections.forEach {
        val downloadFile = takeDownloadFile(it.planId,it.courseId,it.sectionId)
        // Only a missing file drops a section record; a section whose file still exists keeps its
        // record.
        if (downloadFile.exists().not()){
            deleteDownloadSection(it)
        }
    }
    val allPlan = getDownloadPlanList()
    allPlan.forEach {
        val courseList = getDownloadCourseList(it.planId)
        courseList.forEach { course->
            val chapterList = getDownloadChapterList(it.planId,course.courseId)
            chapterList.forEach { chapter->
                val downloadSectionList = getDownloadChapterSection(it.planId,course.courseId,chapter.chapterId)
                // The section lookup runs after the removals above, so a chapter counts as empty
                // even if its sections disappeared in this run.
                if (downloadSectionList.isEmpty()){
                    deleteDownloadChapter(chapter)
                }
            }
        }
    }
    getDownloadPlanList().forEach {
        val courseList = getDownloadCourseList(it.planId)
        // A course goes only when its fileSize is exactly zero.
        courseList.forEach {  course->
            if (course.fileSize == 0L){
                deleteDownloadCourse(course)
            }
        }
    }
    // Plans are handled last, and only those whose fileSize is zero are deleted.
    getDownloadPlanList().forEach {
        if (it.fileSize == 0L){
            deleteDownloadPlan(it)
        }
    }
}
