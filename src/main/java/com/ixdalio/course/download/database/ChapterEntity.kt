/*
 * Defines one stored chapter row in chapter_table, identified by its plan, course and chapter ids
 * together.
 */
package com.ixdalio.course.download.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * With this composite key, a chapter id may repeat across courses or plans without clashing.
 */
@Entity(tableName = "chapter_table", primaryKeys = ["plan_id", "course_id", "chapter_id"])
data class ChapterEntity(@ColumnInfo(name = "plan_id") val planId: String,
                         @ColumnInfo(name = "course_id") val courseId: String,
                         @ColumnInfo(name = "chapter_id") val chapterId: String,
                         @ColumnInfo(name = "chapter_name") val name: String)
