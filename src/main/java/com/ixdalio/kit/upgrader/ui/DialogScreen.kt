package com.ixdalio.kit.upgrader.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixdalio.kit.upgrader.R
import com.ixdalio.kit.upgrader.view_model.DownloadViewModel

/**
 * The upgrade dialog: what is new, and one button that downloads, then installs. A forced update
 * offers no way to close it.
 */
@Composable
internal fun DialogScreen(
    title: String,
    name: String,
    version: String,
    desc: String,
    forceUpdate: Boolean,
    apkUrl: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: DownloadViewModel = viewModel()
    BackHandler(enabled = forceUpdate) { }
    Card(shape = RoundedCornerShape(12.dp), modifier = Modifier.padding(24.dp)) {
        Box {
            Image(
                painter = painterResource(id = R.drawable.update_wind),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxWidth()
            )
            Image(
                painter = painterResource(id = R.drawable.update_rocket),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
            )
            Column(modifier = Modifier.padding(20.dp)) {
                Text(text = title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(text = "$name $version", fontSize = 14.sp, color = Color(0xFF666666))
                Text(
                    text = desc,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .heightIn(max = 200.dp)
                        .verticalScroll(rememberScrollState())
                )
                if (viewModel.error.isNotEmpty()) {
                    Text(text = viewModel.error, fontSize = 12.sp, color = Color(0xFFD32F2F))
                }
                Button(
                    onClick = { viewModel.downloadButtonAction(context, "$name $version", apkUrl) },
                    enabled = viewModel.downloadButtonEnable,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = viewModel.downloadButtonText)
                }
                if (!forceUpdate) {
                    TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text(text = "以后再说", color = Color(0xFF666666))
                    }
                }
            }
        }
    }
}
