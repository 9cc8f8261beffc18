/*
 * Holds one section record as a mutable data class: schedule times, avatar URLs, online progress
 * and recording ids. Only assistantUrl, chapterId, endTime, gmtCreate, level, limitNum and
 * contentTeacherVo reject null.
 */
package com.ixdalio.planmodulekotlin.entities

/**
 * Equality and hashCode cover every constructor field, and all of them are var, so changing a
 * field changes its hash.
 */
data class SectionsEntity(
        var assistantUrl: String, //辅导老师头像
        var chapterId: String,
        var courseId: String?, //课程id
        var createUser: String?, //用户id
        var endTime: String, //结束时间
        var gmtCreate: String, //创建时间
        var id: String?,
        var ifCanViewRecord: Boolean?, //返回true表示可进行回看 否则不可
        var level: Int,
        var limitNum: Int,
        var name: String?,
        var platformId: String?,
        var onlineProgress: String?, //在线进度
        var onlineTime: String?, //在线时长
        var recordIds: List<String>?, //录屏信息
        var startTime: String?, //开始时间
        var studentUrl: String?, //学生头像
        var studyStatus: String?,
        var teacher: String?,
        var teacherUrl: String?, //上课老师头像
        var type: String?,
        var contentTeacherVo: ContentTeacherVoBean
)
