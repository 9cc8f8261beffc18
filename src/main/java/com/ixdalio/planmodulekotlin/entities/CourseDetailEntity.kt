/*
 * Holds a course's detail: image and preview links, description, teacher and chapters.
 */
package com.ixdalio.planmodulekotlin.entities

import java.util.ArrayList

/**
 * Teacher, preview URL and description may be null, but the chapter list must be present, though
 * it can be empty.
 */
data class CourseDetailEntity(
        var id: String,
        var name: String,
        var duration: String,
        var image_url: String,
        var preview_url: String?,
        var desc: String?,
        var entity_id: String,
        var teacher: Teacher?,
        var chapters: ArrayList<Chapter>)
