package com.ixdalio.planmodulekotlin.entities

/**
 * 课程分类; an empty id stands for all categories.
 */
data class ClassifyEntity(var id: String, var name: String)
