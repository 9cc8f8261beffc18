/*
 * Names the LocalProgress table and its columns. Most column names equal the LocalProgress map
 * keys, but start_time and end_time differ from the keys startTime and endTime.
 */
package com.ixdalio.planmodulekotlin.entities

object LocalProgressTable {
    const val TABLE_NAME                = "LocalProgress"
    const val ID                        = "_id"
    const val STATUS                    = "status"
    const val LOCATION                  = "location"
    const val UPLOADED                  = "uploaded" // 是否上传
    const val PLAN_ID                   = "plan_id"
    const val COURSE_ID                 = "course_id"
    const val CHAPTER_ID                = "chapter_id"
    const val LOGIN_NAME                = "login_name"
    const val START_TIME                = "start_time"
    const val END_TIME                  = "end_time"
}
