/*
 * Renders a Component as a course cover, using empty strings for a null source or placeholder text
 * and applying componentModifier for the item.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.course.layout.CourseCover

@Composable
fun ImageComponent(item: Component,modifier: Modifier = Modifier) {
    CourseCover(
        coverUrl = item.source?:"",
        modifier = modifier.componentModifier(item),
        courseName = item.placeholderText?:"",
    )
}
