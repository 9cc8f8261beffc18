/*
 * Result type for plan queries, not an entity, so @PrimaryKey does nothing here; courseCount and
 * fileSize default to zero.
 */
package com.ixdalio.course.download.database

import androidx.room.PrimaryKey

data class PlanEntityItem(
        @PrimaryKey
        var planId: String = "",
        var cover: String = "",
        var name: String = "",
        var tag: String = "",
        var courseCount: Int = 0,
        var fileSize: Long = 0
)
