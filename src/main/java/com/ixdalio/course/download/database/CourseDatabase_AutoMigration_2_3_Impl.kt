package com.ixdalio.course.download.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class CourseDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        // Version 2's course_view grouped by course id alone; it is made again grouped by plan and
        // course, as createAllTables makes it. No table changes.
        connection.execSQL("DROP VIEW course_view")
        connection.execSQL("CREATE VIEW `course_view` AS SELECT course_table.plan_id AS planId, course_table.course_id AS courseId, course_table.course_cover AS cover, course_table.course_name AS name, SUM(section_table.file_size) AS fileSize FROM course_table LEFT JOIN section_table ON course_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY course_table.plan_id, course_table.course_id")
    }
}
