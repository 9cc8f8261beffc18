/*
 * Room table of courses within a plan, keyed by the planId and courseId pair, with a separate
 * index on each column.
 */
package com.ixdalio.course.download.database

import androidx.room.Entity
import androidx.room.Index

/**从课程列表获取课程后需要转换为下载课程的实体类
 *
 */
@Entity(
        tableName = "course",
        primaryKeys = ["planId","courseId"],
        indices = [Index("planId"), Index("courseId")]
)
data class CourseEntityItem (
        var planId:String = "",
        var courseId:String = "",
        var cover:String = "",
        var name:String = "",
        var fileSize:Long = 0
)
