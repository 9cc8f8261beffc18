package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.ixdalio.app.course.R
import kotlinx.coroutines.launch

// Label shown inside the dialog's close button.
private val closeButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("关闭")
}

/**
 * Start-of-course notice about keeping the right posture for face detection, with a "don't show
 * again" box; the button is the only way to close it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CourseLearningFaceTipDialog(onClose: () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Back press and outside taps are both turned off, so onClose fires only after the button is
    // tapped.
    BasicAlertDialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Surface(
            shape = RoundedCornerShape(8.dp)
        ) {
            // Scrolls so the 300dp picture and the text still fit on short screens.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Starts unchecked until the saved choice loads, and is kept across
                // recompositions.
                val checkedState = remember { mutableStateOf(false) }
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "提示",
                        color = Color.Red,
                        fontSize = 18.sp
                    )
                }
                Text(
                    text = "请保持如下图正确姿势后再开始播放课程，否则可能在触发人脸检测时导致检测失败造成最终被取消学习成果",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    fontSize = 14.sp,
                    color = Color.Red
                )
                Image(
                    painter = painterResource(id = R.drawable.img_learning_face_tip),
                    contentDescription = null,
                    modifier = Modifier.width(300.dp).aspectRatio(0.87628865f)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Runs once per context and may replace the default with the stored choice
                    // before the user ticks the box.
                    LaunchedEffect(context) {
                        loadFaceTipState(context, checkedState)
                    }
                    Checkbox(
                        checked = checkedState.value,
                        onCheckedChange = {
                            checkedState.value = it
                        }
                    )
                    Text("不再提示")
                }
                ElevatedButton(
                    onClick = {
                        coroutineScope.launch {
                            saveFaceTipChoice(context, checkedState)
                        }
                        onClose.invoke()
                    },
                    Modifier.padding(top = 16.dp)
                ) {
                    Text("我知道了")
                }
            }
        }
    }
}
