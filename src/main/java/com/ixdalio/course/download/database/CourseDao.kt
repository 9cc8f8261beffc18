/*
 * Declares Room access to course_table; both reads filter by plan id and return CourseEntityItem
 * rows, either paged or as one list.
 */
package com.ixdalio.course.download.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CourseDao {

    /**
     * Accepts several courses per call; a course whose key already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg courses : CourseEntity)

    @Delete
    suspend fun delete(course : CourseEntity)

    @Query("SELECT * FROM course_table WHERE plan_id = :planId")
    fun getPagingCourseList(planId : String) : PagingSource<Int, CourseEntityItem>

    @Query("SELECT * FROM course_table WHERE plan_id = :planId")
    suspend fun getCourseList(planId : String) : List<CourseEntityItem>
}
