package com.ixdalio.planmodulekotlin.entities

/**
 * 课程讲师
 */
data class Teacher(var id: String?, var name: String?)
