/*
 * Room table of download plans keyed by planId; PlanDao writes these rows and reads them back as
 * PlanEntityItem.
 */
package com.ixdalio.course.download.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "plan")
data class PlanEntity(
        @PrimaryKey
        var planId: String = "",
        var cover: String = "",
        var name: String = "",
        var tag: String = ""
)
