/*
 * Renders the save-progress strip while a save is running, driven by two state flows of
 * CourseInfoScreenModel. The result state is turned into three remembered strings (success
 * message, short error, full error) that feed SaveProgressLayout. A Dialog result also opens a
 * dialog with the full text. Taps are sent back to the model as CourseInfoAction dispatches, which
 * change the collected states and recompose this function.
 */
package com.ixdalio.course.info.layout

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.ixdalio.course.info.CourseInfoAction
import com.ixdalio.course.info.CourseInfoScreenModel
import com.ixdalio.course.info.SaveProgressResultUiState
import com.ixdalio.course.info.SaveProgressUiState
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppElevatedButton

@Composable
internal fun OverVideoContent(
    screenModel: CourseInfoScreenModel,
    modifier: Modifier = Modifier,
) {
    val progressUiState = screenModel.saveProgressUiState.collectAsState().value
    val progressResultUiState = screenModel.saveProgressResultUiState.collectAsState().value
    // Nothing is shown unless the progress state is Progress, whatever the result state holds.
    if (progressUiState is SaveProgressUiState.Progress) {
        // These remembers sit inside the Progress branch, so leaving Progress discards them and
        // they start empty on the next save.
        var message by remember { mutableStateOf("") }
        var shortMessage by remember { mutableStateOf("") }
        var fullMessage by remember { mutableStateOf("") }
        // Dialog leaves the three strings untouched, so the strip keeps its previous messages
        // under the dialog. Error clears the success text, Success clears both error texts, and
        // Hide clears all three.
        when (progressResultUiState) {
            is SaveProgressResultUiState.Dialog -> {
                // Closing the dialog dispatches HideProgressMessage, the same action as the
                // strip's close button.
                AppDialog(
                    title = {
                        Text(text = "课程")
                    },
                    content = {
                        Text(text = progressResultUiState.fullMessage)
                    },
                    bottomButtons = {
                        AppElevatedButton(
                            text = "关闭",
                            onClick = {
                                screenModel.dispatch(CourseInfoAction.HideProgressMessage)
                            }
                        )
                    }
                )
            }

            is SaveProgressResultUiState.Error -> {
                message = ""
                shortMessage = progressResultUiState.shortMessage
                fullMessage = progressResultUiState.fullMessage
            }

            SaveProgressResultUiState.Hide -> {
                message = ""
                shortMessage = ""
                fullMessage = ""
            }

            is SaveProgressResultUiState.Success -> {
                message = progressResultUiState.message
                shortMessage = ""
                fullMessage = ""
            }
        }
        val percent = progressUiState.progressPercent
        // Reads the remembered full message when invoked, not when created.
        val showErrorTextDialog = remember(screenModel) {
            { screenModel.dispatch(CourseInfoAction.ShowProgressErrorDialog(fullMessage)) }
        }
        // Remembered per screenModel so the same lambda instance is passed on each recomposition.
        val hiddenMessage = remember(screenModel) {
            { screenModel.dispatch(CourseInfoAction.HideProgressMessage) }
        }
        SaveProgressLayout(
            progress = percent,
            modifier = modifier,
            successMessage = message,
            errorMessage = shortMessage,
            onErrorClick = showErrorTextDialog,
            onCloseClick = hiddenMessage,
        )
    }
}
