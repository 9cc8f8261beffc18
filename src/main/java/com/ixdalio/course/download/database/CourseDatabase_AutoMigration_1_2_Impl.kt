/*
 * Upgrades a version 1 course database to version 2 by adding an empty chapter_table and
 * rebuilding section_table so that chapter_id is part of its primary key. SQLite cannot change a
 * primary key in place, so the rows are copied into a new table, which then takes the old name.
 * The two views that read section_table are dropped first and recreated at the end.
 */
package com.ixdalio.course.download.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class CourseDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        // Both views select from section_table, so they are removed before that table is dropped
        // and renamed below.
        connection.execSQL("DROP VIEW plan_view")
        connection.execSQL("DROP VIEW course_view")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chapter_table` (`plan_id` TEXT NOT NULL, `course_id` TEXT NOT NULL, `chapter_id` TEXT NOT NULL, `chapter_name` TEXT NOT NULL, PRIMARY KEY(`plan_id`, `course_id`, `chapter_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_section_table` (`plan_id` TEXT NOT NULL, `course_id` TEXT NOT NULL, `chapter_id` TEXT NOT NULL DEFAULT '', `section_id` TEXT NOT NULL, `section_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, PRIMARY KEY(`plan_id`, `course_id`, `chapter_id`, `section_id`))")
        // chapter_id is left out of the column list, so every copied row gets its default ''; for
        // example old (p1, c1, s1, Intro, 500) becomes (p1, c1, '', s1, Intro, 500).
        connection.execSQL("INSERT INTO `_new_section_table` (`plan_id`,`course_id`,`section_id`,`section_name`,`file_size`) SELECT `plan_id`,`course_id`,`section_id`,`section_name`,`file_size` FROM `section_table`")
        connection.execSQL("DROP TABLE `section_table`")
        // The rename can only happen after the old table is dropped, because the name is still
        // taken until then.
        connection.execSQL("ALTER TABLE `_new_section_table` RENAME TO `section_table`")
        connection.execSQL("CREATE VIEW `plan_view` AS SELECT plan_table.plan_id AS planId, plan_table.plan_cover AS cover, plan_table.plan_name AS name, plan_table.plan_tag AS tag, COUNT(DISTINCT course_table.course_id) AS courseCount, SUM(section_table.file_size) AS fileSize FROM plan_table LEFT JOIN course_table ON plan_table.plan_id = course_table.plan_id LEFT JOIN section_table ON plan_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY plan_table.plan_id")
        connection.execSQL("CREATE VIEW `course_view` AS SELECT course_table.plan_id AS planId, course_table.course_id AS courseId, course_table.course_cover AS cover, course_table.course_name AS name, SUM(section_table.file_size) AS fileSize FROM course_table LEFT JOIN section_table ON course_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY course_table.course_id")
    }
}
