/*
 * Room access to section rows, which are located by planId, courseId and chapterId, plus sectionId
 * for a single row. Reads return one row, a chapter or course list, or a paged chapter source.
 * Writes insert or delete one row at a time.
 */
package com.ixdalio.course.download.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SectionDao {
    /**
     * Returns null when no row matches all four ids.
     */
    @Query("select * from section where courseId = :courseId and planId = :planId and chapterId = :chapterId and sectionId = :sectionId")
    suspend fun getSection(planId: String, courseId: String, chapterId: String, sectionId: String):SectionEntity?

    @Query("select * from section")
    suspend fun getAllSection(): List<SectionEntity>

    /**
     * Sorts by sectionType from highest to lowest, then by sortId ascending within each type.
     */
    @Query("select * " +
            "from section " +
            "where " +
            "courseId = :courseId " +
            "and " +
            "planId = :planId " +
            "and " +
            "chapterId = :chapterId " +
            "order by sectionType desc, sortId asc")
    suspend fun getChapterSection(planId: String, courseId: String, chapterId: String): List<SectionEntity>

    /**
     * Ignores chapterId and sectionType, so sections from every chapter interleave by sortId
     * alone.
     */
    @Query("select * from section where courseId = :courseId and planId = :planId order by sortId asc")
    suspend fun getCourseSection(planId: String, courseId: String):List<SectionEntity>

    /**
     * A row that clashes on the section table's key is replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(section: SectionEntity)

    @Delete
    suspend fun delete(section: SectionEntity)

    /**
     * Has no order by, so paging follows SQLite's row order, not getChapterSection's ordering.
     */
    @Query("select * from section where " +
        "courseId = :courseId and planId = :planId and chapterId = :chapterId")
    fun getPagingChapterSection(planId: String, courseId: String, chapterId: String): PagingSource<Int, SectionEntity>
}
