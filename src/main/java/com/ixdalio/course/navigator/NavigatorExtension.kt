/*
 * Extension functions on the Voyager Navigator that route a resource item to its detail screen.
 * Course items go through openCourseInfoScreen, plan items push PlanInfoScreen with just the plan
 * id, and Unknown items do nothing.
 */
package com.ixdalio.course.navigator

import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.ResourceType
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.CourseInfoScreen
import com.ixdalio.course.plan.info.PlanInfoScreen

fun Navigator.openResourceInfoScreen(item: ResourceItem) {
    when(item.type) {
        ResourceType.Course -> {
            // A missing tag becomes an empty string, and disableMessage keeps its empty default,
            // so this path always pushes the screen.
            openCourseInfoScreen(
                item.planId,
                item.cover,
                item.title,
                item.tag?.text ?: "",
                item.courseId
            )
        }
        ResourceType.Plan -> {
            push(PlanInfoScreen(item.planId))
        }
        ResourceType.Unknown -> {}
    }
}

fun Navigator.openCourseInfoScreen(planId: String, planCover: String, planName: String, planTag: String, courseId: String, disableMessage: String = "") {
    // A non-empty disableMessage blocks navigation and is only shown as a toast.
    if(disableMessage.isNotEmpty()) {
        CourseModuleExchanger.showToast(disableMessage)
    } else {
        push(CourseInfoScreen(planId, planCover, planName, planTag, courseId))
    }
}
