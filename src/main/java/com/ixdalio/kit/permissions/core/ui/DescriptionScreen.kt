package com.ixdalio.kit.permissions.core.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.ixdalio.kit.permissions.core.viewmodel.ViewModel

/**
 * The reasons for the permissions stay on top while the system asks; after a denial a dialog
 * offers to cancel or to open the app's settings.
 */
@Composable
fun DescriptionScreen(viewModel: ViewModel) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.onRequestResult(it)
    }
    LaunchedEffect(Unit) {
        launcher.launch(viewModel.forRequest)
    }
    LifecycleResumeEffect(Unit) {
        viewModel.onResume()
        onPauseOrDispose { }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        if (viewModel.showSettingsDialog) {
            AlertDialog(
                onDismissRequest = { viewModel.cancel() },
                title = { Text("权限说明") },
                text = { Text(viewModel.message) },
                dismissButton = { TextButton(onClick = { viewModel.cancel() }, content = cancelButtonContent) },
                confirmButton = { TextButton(onClick = { viewModel.openSettings() }, content = settingsButtonContent) },
            )
        } else {
            Card(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(16.dp)
                    .fillMaxWidth()
            ) {
                Text(text = viewModel.message, modifier = Modifier.padding(16.dp))
            }
        }
    }
}
