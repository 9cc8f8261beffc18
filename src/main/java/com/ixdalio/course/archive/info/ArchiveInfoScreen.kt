/*
 * Shows one archive's details on a Voyager screen, driven by ArchiveInfoScreenModel. On entry it
 * sends a GetArchiveList action for the archive id, then collects the model's UI state and draws a
 * loading view, an error message, or a list. The list holds an info card, an optional
 * organization-update row and one item per course group. The same archive id is passed to every
 * action the screen sends.
 */
package com.ixdalio.course.archive.info

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.course.archive.info.layout.ArchiveCourseGroupItem
import com.ixdalio.course.archive.info.layout.ArchiveInfoCard
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

/**
 * The archive id is fixed when the screen is created and is reused for both the initial load and
 * the organization update.
 */
class ArchiveInfoScreen(private val archiveId: String) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model instance for this screen, so the state and the
        // effect below survive recomposition.
        val model = rememberScreenModel { ArchiveInfoScreenModel() }
        // The effect is keyed on the model, so recompositions do not send the load action again.
        LaunchedEffect(model) {
            model.dispatch(ArchiveInfoAction.GetArchiveList(archiveId))
        }
        // collectAsState with no initial value reads a StateFlow, so the first frame already shows
        // the model's current state.
        val state by model.archiveInfoUiState.collectAsState()
        Scaffold(
            containerColor = Color(0xFFF5F5F5),
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = "档案详情",
                    backgroundColor = MaterialTheme.colorScheme.surface
                )
            },
        ) {
            // The Scaffold's inner padding is applied here so the content starts below the top
            // bar.
            Column(Modifier.padding(it).fillMaxSize()) {
                // State is copied into a local val because a delegated property cannot be
                // smart-cast, and Error and Success need their fields.
                when (val uiState = state) {
                    is ArchiveInfoUiState.Error -> EmptyLayout(message = uiState.message)
                    ArchiveInfoUiState.Loading -> LoadingLayout()
                    is ArchiveInfoUiState.Success -> {
                        LazyColumn {
                            val info = uiState.info
                            item {
                                ArchiveInfoCard(
                                    info,
                                    Modifier
                                        .padding(bottom = 10.dp)
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colorScheme.surface)
                                )
                            }
                            // The update row is only added when the loaded info allows it, so its
                            // absence just means the flag is false.
                            if (info.organizationUpdatable) {
                                item {
                                    Text(
                                        "更新档案组织机构信息",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(MaterialTheme.colorScheme.surface)
                                            .clickable {
                                                // Tapping sends UpdateOrganization with the same
                                                // archive id; any change reaches this screen only
                                                // through the collected state.
                                                model.dispatch(ArchiveInfoAction.UpdateOrganization(archiveId))
                                            }
                                            .padding(15.dp),
                                        color = MaterialTheme.colorScheme.error,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal,
                                        lineHeight = 20.sp
                                    )
                                }
                            }
                            // Each course group becomes its own lazy item. An empty list leaves
                            // only the card and the optional row.
                            items(info.courseGroup) { groupItem ->
                                ArchiveCourseGroupItem(
                                    groupItem,
                                    Modifier.padding(bottom = 10.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
