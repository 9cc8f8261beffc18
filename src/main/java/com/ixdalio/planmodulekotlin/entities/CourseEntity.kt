/*
 * Holds one course's fields in a mutable data class with no logic of its own.
 */
package com.ixdalio.planmodulekotlin.entities

/**
 * Only user_name, image_url_s and class_fee accept null; every other field must be given.
 */
data class CourseEntity (var id:String,
                                var name:String,
                                var user_name:String?,
                                var image_url_s:String?,
                                var class_hours:Double,
                                var is_required:Boolean,
                                var if_live:Boolean,
                                var study_progress:Double,
                                var class_fee:Double?)
