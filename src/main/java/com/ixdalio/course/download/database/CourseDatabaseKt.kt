/*
 * Keeps one CourseDatabase in a private top-level lateinit property and exposes its DAOs through
 * top-level functions, grouped by plan, course, chapter and section. initCourseDatabase must run
 * before any other function here; otherwise reading db throws
 * UninitializedPropertyAccessException. Insert and delete helpers turn item or service model
 * objects into entity rows before calling the DAO. Paging helpers hand the DAO's PagingSource
 * straight back.
 */
@file:JvmName("CourseDatabaseKt")

package com.ixdalio.course.download.database

import android.content.Context
import androidx.paging.PagingSource
import androidx.room.Room
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.course.download.model.DownloadSectionInfoWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calling initCourseDatabase again replaces this instance with a new one.
 */
private lateinit var db: CourseDatabase

fun Context.initCourseDatabase() {
    // Using applicationContext keeps the database from holding a shorter-lived context such as an
    // Activity.
    db = Room.databaseBuilder(applicationContext, CourseDatabase::class.java, "database-course").build()
}

suspend fun clearCourseDatabase() {
    // clearAllTables is blocking and Room rejects it on the main thread, so it runs on the IO
    // dispatcher.
    withContext(Dispatchers.IO) {
        db.clearAllTables()
    }
}

/**
 * Returns true as soon as at least one plan row exists, but it loads the whole plan list to find
 * out.
 */
suspend fun hasDownloadCourse(): Boolean {
    return getDownloadPlanList().isNotEmpty()
}

//========================================
//                 Plan
//========================================
fun getDownloadPagingPlanList(): PagingSource<Int, PlanEntityItem> = db.planDao().getPagingPlanList()

suspend fun getDownloadPlanList(): List<PlanEntityItem> = db.planDao().getPlanList()

suspend fun deleteDownloadPlan(plan: PlanEntityItem) {
    db.planDao().delete(
        PlanEntity(
            plan.planId,
            plan.cover,
            plan.name,
            plan.tag
        )
    )
}

suspend fun insertDownloadPlan(planId: String, planCover: String, planName: String, planTag: String) {
    db.planDao().insert(PlanEntity(
        planId,
        planCover,
        planName,
        planTag
    ))
}

//========================================
//                 Course
//========================================
fun getDownloadPagingCourseList(planId: String): PagingSource<Int, CourseEntityItem> = db.courseDao().getPagingCourseList(planId)

suspend fun getDownloadCourseList(planId: String): List<CourseEntityItem> = db.courseDao().getCourseList(planId)

/**
 * In CourseDao_Impl the delete matches only planId and courseId, so cover and name are copied just
 * to build the entity.
 */
suspend fun deleteDownloadCourse(course: CourseEntityItem) {
    db.courseDao().delete(
        CourseEntity(
            course.planId,
            course.courseId,
            course.cover,
            course.name
        )
    )
}

/**
 * Because the course insert is INSERT OR REPLACE, inserting the same course again overwrites its
 * stored cover and name.
 */
suspend fun insertDownloadCourse(planId: String, course: CourseInfo) {
    db.courseDao().insert(
        CourseEntity(
            planId,
            course.id,
            course.cover,
            course.name
        )
    )
}

//========================================
//                 Chapter
//========================================
fun getDownloadPagingChapterList(planId: String, courseId: String): PagingSource<Int, ChapterEntity> = db.chapterDao().getPagingCourseChapter(planId, courseId)

suspend fun getDownloadChapterList(planId: String, courseId: String): List<ChapterEntity> = db.chapterDao().getCourseChapter(planId, courseId)

suspend fun deleteDownloadChapter(chapter: ChapterEntity) {
    db.chapterDao().delete(chapter)
}

suspend fun insertDownloadChapter(planId: String, courseId: String, chapter: CourseChapter) {
    db.chapterDao().insert(ChapterEntity(
        planId,
        courseId,
        chapter.id,
        chapter.name
    ))
}

//========================================
//                 Section
//========================================
fun getDownloadPagingSectionList(planId: String, courseId: String, chapterId: String): PagingSource<Int, SectionEntity> = db.sectionDao().getPagingChapterSection(planId, courseId, chapterId)

suspend fun getDownloadSection(planId: String, courseId: String, chapterId: String, sectionId: String): SectionEntity? = db.sectionDao().getSection(planId, courseId, chapterId, sectionId)

suspend fun getDownloadAllSection(): List<SectionEntity> = db.sectionDao().getAllSection()

suspend fun getDownloadCourseSection(planId: String, courseId: String): List<SectionEntity> = db.sectionDao().getCourseSection(planId, courseId)

suspend fun getDownloadChapterSection(planId: String, courseId: String, chapterId: String): List<SectionEntity> = db.sectionDao().getChapterSection(planId, courseId, chapterId)

suspend fun deleteDownloadSection(section: SectionEntity) {
    db.sectionDao().delete(section)
}

/**
 * The size is passed in separately and the name comes from the nested section, while the IDs come
 * straight from the wrapper.
 */
suspend fun insertDownloadSection(sections: DownloadSectionInfoWrapper, fileSize: Long) {
    db.sectionDao().insert(SectionEntity(
        sections.planId,
        sections.courseId,
        sections.chapterId,
        sections.sectionId,
        sections.section.name,
        fileSize
    ))
}
