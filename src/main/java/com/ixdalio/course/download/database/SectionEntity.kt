/*
 * Describes one row of section_table, holding a display name and a Long file size under a
 * four-part key.
 */
package com.ixdalio.course.download.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * With a composite key, two rows may share a section_id as long as any of the other three ids
 * differ.
 */
@Entity(tableName = "section_table", primaryKeys = ["plan_id", "course_id", "chapter_id", "section_id"])
data class SectionEntity(
    @ColumnInfo(name = "plan_id")
    val planId: String,
    @ColumnInfo(name = "course_id")
    val courseId: String,
    @ColumnInfo(name = "chapter_id")
    val chapterId: String,
    @ColumnInfo(name = "section_id")
    val sectionId: String,
    @ColumnInfo(name = "section_name")
    val name: String,
    @ColumnInfo(name = "file_size")
    val fileSize: Long
)
