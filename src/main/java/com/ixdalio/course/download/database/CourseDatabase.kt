/*
 * Declares the download database at schema version 3, holding plan, course, chapter and section
 * tables. Versions 1 and 2 upgrade through automatic migrations, and each table gets its own DAO.
 */
package com.ixdalio.course.download.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [PlanEntity::class,CourseEntity::class,ChapterEntity::class,SectionEntity::class], version = 3, views = [],
    autoMigrations = [AutoMigration(from = 1, to = 2), AutoMigration(from = 2, to = 3)])
abstract class CourseDatabase : RoomDatabase() {

    abstract fun planDao(): PlanDao

    abstract fun courseDao(): CourseDao

    abstract fun chapterDao(): ChapterDao

    abstract fun sectionDao(): SectionDao
}
