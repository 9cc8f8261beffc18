/*
 * Row of course_table keyed by plan_id and course_id together; every field defaults to an empty
 * string, so Kotlin also provides a no-argument constructor.
 */
package com.ixdalio.course.download.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "course_table",
    primaryKeys = ["plan_id", "course_id"]
)
data class CourseEntity(
    @ColumnInfo(name = "plan_id")
    var planId: String = "",
    @ColumnInfo(name = "course_id")
    var courseId: String = "",
    @ColumnInfo(name = "course_cover")
    var cover: String = "",
    @ColumnInfo(name = "course_name")
    var name: String = "",
)
