/*
 * Declares Room data access for chapter rows; ChapterDao_Impl runs the insert, delete and both
 * reads filtered by plan and course.
 */
package com.ixdalio.course.download.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChapterDao {

    /**
     * A chapter whose plan, course and chapter ids already exist is overwritten rather than
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(section : ChapterEntity)

    /**
     * Matches only on the three key columns, so the name in the argument is ignored.
     */
    @Delete
    suspend fun delete(section : ChapterEntity)

    @Query("SELECT * FROM chapter_table WHERE plan_id = :planId AND course_id = :courseId")
    fun getPagingCourseChapter(planId : String, courseId : String) : PagingSource<Int, ChapterEntity>

    @Query("SELECT * FROM chapter_table WHERE plan_id = :planId AND course_id = :courseId")
    suspend fun getCourseChapter(planId : String, courseId : String) : List<ChapterEntity>
}
