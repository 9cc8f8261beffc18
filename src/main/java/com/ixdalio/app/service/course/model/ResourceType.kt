/*
 * Maps the kind strings in JSON, such as "course" and "plan", onto enum values.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ResourceType {
    @SerialName("course")
    Course,

    @SerialName("plan")
    Plan,

    @SerialName("")
    Unknown,
}
