/*
 * Holds plan details parsed with Gson, where the JSON fields pay_method and list are mapped onto
 * differently named properties.
 */
package com.ixdalio.planmodulekotlin.entities

import com.google.gson.annotations.SerializedName

data class PlanInfoEntity(
        var id: String,
        var assessValue: Double,
        var tips: String?,
        var select_tips: String?,
        @SerializedName("pay_method")
        private val _pay_method:String?,
        var show_price: Boolean,
        var courses: ArrayList<CourseEntity>?,
        var exams: ArrayList<ExamEntity>?,
        @SerializedName("list")
        var unselected_course:ArrayList<CourseEntity>?,
        var unselect_tips: String?,
        var status:Int?,
        val showEvaluate: Boolean = false,
        val evaluationConfig: EvaluationConfigEntity?) {
        /**
         * A null or empty pay_method gives -1; otherwise the text is parsed, so "2" yields 2 and a
         * non-numeric value throws NumberFormatException.
         */
        val payMethod: Int?
                get() =
                        if (!_pay_method.isNullOrEmpty()) _pay_method?.toInt()
                        else -1
}
