/*
 * Shows the user's archive list as a tip card followed by timeline entries, and lets each entry
 * open the apply, info or main course screens or request its certificate. A screen model is
 * created when the screen first composes, asked once to load the list, and its list state is
 * rendered as loading, error or success. A second state from the same model handles certificate
 * requests. It shows a toast on error, opens a view URL straight away when no dialog is attached,
 * or shows a dialog whose buttons dispatch actions. Every certificate path except the error toast
 * dispatches HideDialog so the state returns to Hide.
 */
package com.ixdalio.course.archive.list

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.archive.apply.ArchiveApplyScreen
import com.ixdalio.course.archive.info.ArchiveInfoScreen
import com.ixdalio.course.archive.list.layout.ArchiveTimelineListItem
import com.ixdalio.course.archive.list.layout.ArchiveTipCard
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

class ArchiveListScreen : Screen {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        // `remember` with no keys keeps one model across recompositions, but a new model is built
        // if Content leaves and re-enters composition.
        val screenModel = remember {
            ArchiveListScreenModel()
        }

        // Keyed on the remembered model, so the list is fetched once per model instance rather
        // than on every recomposition.
        LaunchedEffect(screenModel) {
            screenModel.dispatch(ArchiveListAction.GetArchiveList)
        }

        // Delegated read, so each new list state emitted by the model recomposes this screen.
        val listUiState by screenModel.archiveListUiState.collectAsState()

        Scaffold(
            topBar = {
                // topBar
                AppTopBar({ navigator.pop() }, "档案证明")
            },
            content = { padding ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Re-binding the delegated property to a local val lets the Error and Success
                    // branches smart-cast, which a delegated property does not allow.
                    when (val listUiState = listUiState) {

                        ArchiveListUiState.Loading -> LoadingLayout()

                        is ArchiveListUiState.Error -> EmptyLayout(message = listUiState.message)

                        is ArchiveListUiState.Success -> LazyColumn {
                            // The tip card always comes first, ahead of the timelines, and gets
                            // the tip text and the declarable flag. The apply screen is pushed
                            // only when the card calls back.
                            item {
                                ArchiveTipCard(
                                    listUiState.list.tip,
                                    listUiState.list.declarable,
                                    Modifier.padding(15.dp)
                                ) {
                                    navigator.push(ArchiveApplyScreen())
                                }
                            }
                            // Items are addressed by index with no key, so Compose tracks them by
                            // position in the timelines list.
                            items(listUiState.list.timelines.size) { index ->
                                val item = listUiState.list.timelines[index]
                                // Apply and resubmit both push a fresh apply screen. View and
                                // download use the clicked entry's id, and download only
                                // dispatches ViewCertificate. Its result arrives through
                                // certificateDialogUiState below, not through navigation.
                                ArchiveTimelineListItem(
                                    item,
                                    Modifier.padding(horizontal = 15.dp, vertical = 7.5.dp),
                                    onCourseClick = {
                                        CourseModuleExchanger.openMainCourseScreen.invoke()
                                    },
                                    onApplyClick = {
                                        navigator.push(ArchiveApplyScreen())
                                    },
                                    onViewClick = {
                                        navigator.push(ArchiveInfoScreen(archiveId = it.id))
                                    },
                                    onDownloadClick = {
                                        screenModel.dispatch(ArchiveListAction.ViewCertificate(archiveId = it.id))
                                    },
                                    onResubmitClick = {
                                        navigator.push(ArchiveApplyScreen())
                                    }
                                )
                            }
                        }
                    }
                }
            }
        )

        // This state is read during composition, and the toast or view intent below runs once as
        // an effect keyed on that state.
        when (val certificateDialogUiState = screenModel.certificateDialogUiState.collectAsState().value) {
            is CertificateDialogUiState.Error -> {
                // Keyed on the state value, so recomposing with the same Error state does not show
                // the toast again.
                LaunchedEffect(certificateDialogUiState) {
                    CourseModuleExchanger.showToast.invoke(certificateDialogUiState.message)
                }
            }
            // No certificate request is pending, so nothing is drawn.
            CertificateDialogUiState.Hide -> {

            }
            is CertificateDialogUiState.Show -> {
                val resultDialog = certificateDialogUiState.dialog.dialog
                // A Show state without a dialog means the certificate is opened directly at its
                // viewUrl.
                if (resultDialog == null) {
                    LaunchedEffect(certificateDialogUiState) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(certificateDialogUiState.dialog.viewUrl)
                        context.startActivity(intent)
                        // Dispatched after the view intent is started, which moves the state back
                        // to Hide so the effect is not left on a stale Show state.
                        screenModel.dispatch(ArchiveListAction.HideDialog)
                    }
                } else {
                    // Builds one button per action in the dialog, in the order the actions are
                    // listed.
                    AppDialog(
                        title = {
                            Text(text = resultDialog.title, style = MaterialTheme.typography.titleMedium)
                        },
                        content = {
                            Text(text = resultDialog.content, style = MaterialTheme.typography.bodyMedium)
                        },
                        bottomButtons = {
                            resultDialog.actions.forEach { action ->
                                AppElevatedButton(text = action.title, onClick = {
                                    when (action.action) {
                                        ResultDialogActionType.DismissDialog -> {
                                            screenModel.dispatch(ArchiveListAction.HideDialog)
                                        }
                                        ResultDialogActionType.PayOrder -> {
                                            screenModel.dispatch(ArchiveListAction.HideDialog)
                                            // The dialog is hidden first, then the settle screen
                                            // opens with the action's order number, or an empty
                                            // string when the action has no data or order number.
                                            CourseModuleExchanger.openSettleScreen.invoke(action.data?.orderNumber ?: "")
                                        }
                                        else -> {
                                            // Any other action type only closes the dialog.
                                            screenModel.dispatch(ArchiveListAction.HideDialog)
                                        }
                                    }
                                })
                            }
                        }
                    )
                }
            }
        }


    }
}
