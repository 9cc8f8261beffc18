package com.ixdalio.planmodulekotlin.entities

/**
 * 直播实体
 */
data class LiveInfoEntity(
        var category: String, var categoryName: String, var chapters: ArrayList<ChaptersEntity>?,
        var code: String?, var createUser: String?, var editLiveCourse: Boolean, var gmtCreate: String,
        var gmtModified: String, var id: String, var introduction: String, var labelName: String,
        var logo: String, var name: String, var password: String, var platformId: String,
        var progress: Double, var progressRule: String, var recommendHour: String,
        var recommendPrice: String, var userStatus: Int
)
