/*
 * Holds one course chapter together with the sections nested under it.
 */
package com.ixdalio.planmodulekotlin.entities

import java.util.ArrayList

/**
 * Equality, hashing and copy cover all ten properties; sections may be null rather than empty.
 */
data class ChaptersEntity(
         var courseId: String,
         var createUser: String,
         var gmtCreate: String?,
         var id: String?,
         var ifCanViewRecord: Boolean,
         var level: Int,
         var name: String?,
         var platformId: String?,
         var studyStatus: String?,
         var sections: ArrayList<SectionsEntity>?)
