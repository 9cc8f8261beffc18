package com.ixdalio.course

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.CourseInfo
import androidx.room.Room
import com.ixdalio.app.service.course.model.VideoInfo
import com.ixdalio.course.download.courseDownloadDataSync
import com.ixdalio.course.download.createDownload
import com.ixdalio.course.download.database.CourseDatabase
import com.ixdalio.course.download.database.getDownloadChapterList
import com.ixdalio.course.download.database.getDownloadCourseList
import com.ixdalio.course.download.database.getDownloadPlanList
import com.ixdalio.course.download.database.getDownloadSection
import com.ixdalio.course.download.database.insertDownloadChapter
import com.ixdalio.course.download.database.insertDownloadCourse
import com.ixdalio.course.download.database.insertDownloadPlan
import com.ixdalio.course.download.database.insertDownloadSection
import com.ixdalio.course.download.model.DownloadSectionInfoWrapper
import com.ixdalio.course.download.model.DownloadStatus
import com.ixdalio.course.download.plan.DownLoadPlanListScreen
import com.ixdalio.course.download.takeDownloadFile
import com.ixdalio.course.info.CourseInfoDownloadAction
import com.ixdalio.course.info.CourseInfoDownloadScreenModel
import com.ixdalio.course.info.CourseInfoScreen
import com.ixdalio.course.info.DownloadDialogUiState
import com.ixdalio.mediakit.R as MediaR
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 44–46: download sections, play them offline, manage downloads; the download database rules. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest : CourseServerTest() {

    private fun course(planId: String, courseId: String): CourseInfo = call { CourseService().getCourseInfo(planId, courseId) }

    /**
     * Stores a downloaded section of [size] bytes, with its file unless [withFile] is false. The app's
     * start-up [courseDownloadDataSync] may still be running, so the file goes first and the rows
     * bottom up: no state in between is one that the sync clears (a section without its file, a
     * course or plan of size 0).
     */
    private fun stored(courseId: String, sectionId: String, size: Long, withFile: Boolean = true, planId: String = "plan2") = call {
        if (withFile) takeDownloadFile(planId, courseId, sectionId).writeText("x".repeat(size.toInt()))
        val section = CourseChapter(id = sectionId, name = "小节$sectionId")
        insertDownloadSection(DownloadSectionInfoWrapper(planId, courseId, "$courseId-ch", sectionId, section, null, null, mutableStateOf(DownloadStatus.Success)), size)
        insertDownloadChapter(planId, courseId, CourseChapter(id = "$courseId-ch", name = "第一章"))
        insertDownloadCourse(planId, CourseInfo(id = courseId, cover = "c", name = "课程$courseId"))
        insertDownloadPlan(planId, "cover", "2024年度专业科目", "已报名")
    }

    @Test
    fun sectionDownloadsIntoTheFilesAndTheDatabase() {
        enrolPlan2()
        val model = CourseInfoDownloadScreenModel()
        model.loadDownloads(CourseInfoScreen("plan2", "cover", "2024年度专业科目", "已报名", "k3"))
        val info = course("plan2", "k3")
        model.dispatch(CourseInfoDownloadAction.ShowDownloadDialog(info))
        until { model.downloadDialogUiState.value is DownloadDialogUiState.Show }
        val tree = (model.downloadDialogUiState.value as DownloadDialogUiState.Show).courseInfo
        val section = tree.chapters[0].sections[0]
        assertEquals(DownloadStatus.Unknown, section.downloadStatus.value)

        model.dispatch(CourseInfoDownloadAction.GetDownload(info, tree.chapters[0].chapter, section))
        until { section.downloadStatus.value == DownloadStatus.Success }
        val file = takeDownloadFile("plan2", "k3", "k3s1")
        assertTrue(file.length() > 0)
        until { call { getDownloadPlanList() }.isNotEmpty() && call { getDownloadSection("plan2", "k3", "k3c1", "k3s1") } != null }
        val plan = call { getDownloadPlanList() }.single()
        assertEquals(listOf("plan2", "2024年度专业科目", "已报名", "1"), listOf(plan.planId, plan.name, plan.tag, plan.courseCount.toString()))
        assertEquals(file.length(), plan.fileSize)
    }

    @Test
    fun aDownloadOfAnUnownedCourseFailsWithAToast() {
        enrolPlan2()
        val model = CourseInfoDownloadScreenModel()
        model.loadDownloads(CourseInfoScreen("plan2", "", "", "", "k6"))
        val info = course("plan2", "k6")
        val section = DownloadSectionInfoWrapper("plan2", "k6", "k6c1", "k6s1", info.chapters[0].sections[0], null, null, mutableStateOf(DownloadStatus.Unknown))
        model.dispatch(CourseInfoDownloadAction.GetDownload(info, info.chapters[0], section))
        until { synchronized(toasts) { toasts.any { it.contains("请先购买") } } }
        assertEquals(DownloadStatus.Unknown, section.downloadStatus.value)
        assertTrue(call { getDownloadPlanList() }.isEmpty())
    }

    @Test
    fun aFailedDownloadIsNeitherStoredNorShownAsCached() {
        val section = DownloadSectionInfoWrapper("plan2", "k3", "k3c1", "k3s1", CourseChapter(id = "k3s1"), null, null, mutableStateOf(DownloadStatus.Unknown))
        section.videoInfo = VideoInfo(id = "k3s1", url = server.baseUrl() + "gone.apk") // the server answers 404
        val stored = mutableListOf<Long>()
        runCatching { call { createDownload(CourseModuleExchanger.applicationScope(), section) { stored += it } } }
        until { section.downloadStatus.value == DownloadStatus.Unknown || section.downloadStatus.value == DownloadStatus.Success }
        assertEquals(DownloadStatus.Unknown, section.downloadStatus.value)
        assertTrue(stored.isEmpty())
        assertTrue(!takeDownloadFile("plan2", "k3", "k3s1").exists())
    }

    @Test
    fun cachedVideoPlaysOfflineWithoutSavingProgress() {
        enrolPlan2()
        stored("k3", "k3s1", 10)
        takeDownloadFile("plan2", "k3", "k3s1").writeText("duration=100\n") // the cached copy: a video of 1:40
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) // the phone is offline
        val saved = sectionTime()
        show(CourseInfoScreen("plan2", "", "2024年度专业科目", "", "k3"))
        tap("1.1 胸外按压")
        see("切换到离线网络，继续观看将无法记录观看进度")
        tap("继续观看不记录学时")
        // the player has the cached copy (the served video is 3:20), and its ticks (each 30 s) save no progress
        compose.waitUntil(30_000) { elapse(50); playerTime().endsWith("/ 00:01:40") }
        elapse(40_000)
        assertEquals(saved, sectionTime())
    }

    private fun playerTime(): String = listOf(MediaR.id.time_pos, MediaR.id.time_duration)
        .joinToString(" / ") { compose.activity.window.decorView.findViewById<TextView>(it)?.text?.toString() ?: "" }

    private fun sectionTime() = course("plan2", "k3").chapters[0].sections[0].currentTime

    @Test
    fun downloadedCourseIsDeletedFromTheList() {
        stored("k3", "k3s1", 10)
        show(DownLoadPlanListScreen())
        tap("2024年度专业科目")
        see("课程k3")
        tap("编辑")
        tap("全选")
        tap("删除(1)")
        see("确认是否删除以下 1 门课程？")
        compose.onNodeWithText("删除").performClick()
        until { !takeDownloadFile("plan2", "k3", "k3s1").exists() }
        assertTrue(call { getDownloadCourseList("plan2") }.isEmpty())
    }

    @Test
    fun planAndCourseViewsSumTheirSections() {
        stored("k3", "a", 10)
        stored("k3", "b", 20)
        stored("k5", "c", 5)
        val plan = call { getDownloadPlanList() }.single()
        assertEquals(2, plan.courseCount)
        assertEquals(35L, plan.fileSize)
        assertEquals(mapOf("k3" to 30L, "k5" to 5L), call { getDownloadCourseList("plan2") }.associate { it.courseId to it.fileSize })
        assertNull(call { getDownloadSection("plan2", "k3", "k3-ch", "z") })
    }

    @Test
    fun aCourseCachedUnderTwoPlansIsListedUnderEachWithItsOwnSize() {
        stored("k3", "a", 10)
        stored("k3", "a", 20, planId = "plan1")
        assertEquals(listOf("k3" to 10L), call { getDownloadCourseList("plan2") }.map { it.courseId to it.fileSize })
        assertEquals(listOf("k3" to 20L), call { getDownloadCourseList("plan1") }.map { it.courseId to it.fileSize })
    }

    /** A database of version 1 (sections without chapters) is upgraded on opening, through version 2. */
    @Test
    fun anUpgradedDatabaseListsACourseUnderEachOfItsPlans() {
        val file = app.getDatabasePath("course-v1")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE plan_table (plan_id TEXT NOT NULL, plan_cover TEXT NOT NULL, plan_name TEXT NOT NULL, plan_tag TEXT NOT NULL, PRIMARY KEY(plan_id))")
            old.execSQL("CREATE TABLE course_table (plan_id TEXT NOT NULL, course_id TEXT NOT NULL, course_cover TEXT NOT NULL, course_name TEXT NOT NULL, PRIMARY KEY(plan_id, course_id))")
            old.execSQL("CREATE TABLE section_table (plan_id TEXT NOT NULL, course_id TEXT NOT NULL, section_id TEXT NOT NULL, section_name TEXT NOT NULL, file_size INTEGER NOT NULL, PRIMARY KEY(plan_id, course_id, section_id))")
            old.execSQL("CREATE VIEW plan_view AS SELECT plan_id AS planId FROM plan_table")
            old.execSQL("CREATE VIEW course_view AS SELECT plan_id AS planId, course_id AS courseId FROM course_table")
            for ((plan, size) in listOf("plan1" to 20, "plan2" to 10)) {
                old.execSQL("INSERT INTO course_table VALUES (?, 'k3', 'c', '课程k3')", arrayOf<Any>(plan))
                old.execSQL("INSERT INTO section_table VALUES (?, 'k3', 'a', '小节a', ?)", arrayOf<Any>(plan, size))
            }
            old.version = 1
        }
        val db = Room.databaseBuilder(app, CourseDatabase::class.java, "course-v1").build()
        assertEquals(listOf(10L), call { db.courseDao().getCourseList("plan2") }.map { it.fileSize })
        assertEquals(listOf(20L), call { db.courseDao().getCourseList("plan1") }.map { it.fileSize })
        db.close()
    }

    @Test
    fun syncDropsRowsWhoseFilesAreGone() {
        stored("k3", "a", 10)
        stored("k5", "c", 5, withFile = false)
        call { courseDownloadDataSync() }
        assertEquals(listOf("k3"), call { getDownloadCourseList("plan2") }.map { it.courseId })
        assertTrue(call { getDownloadChapterList("plan2", "k5") }.isEmpty())
        takeDownloadFile("plan2", "k3", "a").delete()
        call { courseDownloadDataSync() }
        assertTrue(call { getDownloadPlanList() }.isEmpty())
    }
}
