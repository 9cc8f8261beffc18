/*
 * Builds serializable face-capture request bodies, and because the constructor is private, only
 * the two companion factories can create one. courseParams fills the course and section fields and
 * sets type "0"; examParams fills the exam fields and sets type "1". Any field a factory does not
 * set keeps its empty-string or zero default.
 */
package com.ixdalio.app.service.verification.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization leaves out fields still at their defaults unless the Json instance enables
 * encodeDefaults.
 */
@Serializable
class CaptureFaceParams private constructor(
    val courseId: String = "",
    val courseName: String = "",
    val faceImage: String = "",
    val planId: String = "",
    val sectionId: String = "",
    val sectionName: String = "",
    val time: Int = 0,
    val type: String = "",
    val examId: String = "",
    val examName: String = ""
) {
    companion object {
        fun courseParams(
            courseId: String = "",
            courseName: String = "",
            faceImage: String = "",
            planId: String = "",
            sectionId: String = "",
            sectionName: String = "",
            time: Int = 0
        ) =
            CaptureFaceParams(
                courseId = courseId,
                courseName = courseName,
                faceImage = faceImage,
                planId = planId,
                sectionId = sectionId,
                sectionName = sectionName,
                time = time,
                type = "0"
            )

        /**
         * The course fields and time stay at their defaults here; for example, examParams("e1",
         * "Final", "img") yields courseId "" and time 0.
         */
        fun examParams(
            examId: String = "",
            examName: String = "",
            faceImage: String = ""
        ) =
            CaptureFaceParams(
                faceImage = faceImage,
                type = "1",
                examId = examId,
                examName = examName
            )
    }
}
