/*
 * Describes one teacher: name, photo, profession, sex and description.
 */
package com.ixdalio.planmodulekotlin.entities

/**
 * Name, photo URL, creation time and creator are non-null; every other property may be null.
 */
data class ContentTeacherVoBean(
        var createTime: String,
        var createUser: String,
        var id: String?,
        var levelId: String?,
        var name: String,
        var photoUrl: String,
        var profession: String?,
        var sex: String?,
        var teacherDesc: String?)
