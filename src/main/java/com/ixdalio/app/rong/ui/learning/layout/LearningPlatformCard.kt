/*
 * Shows a list of training categories inside a shaded card and passes each tapped category to
 * onActionClick through PlatformActionBar. When the list is empty, nothing is drawn at all.
 */
package com.ixdalio.app.rong.ui.learning.layout

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.ixdalio.app.rong.ui.user.layout.PlatformActionBar
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.tool.modifier.appShadow

@Composable
fun LearningPlatformCard(
    platformInfo: List<TrainingCategory>,
    modifier: Modifier = Modifier,
    onActionClick: (TrainingCategory) -> Unit
) {
    // An empty list draws no card, so no blank shaded box takes up layout space.
    if (platformInfo.isNotEmpty()) {
        Card(
            modifier = modifier.appShadow(Color(0x0D000000)),
            colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background)
        ) {
            PlatformActionBar(platformInfo, onActionClick = onActionClick)
        }
    }
}
