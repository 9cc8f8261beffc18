package com.ixdalio.course.info

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

/**
 * 课程详情
 */
class CourseInfoScreen(
    val planId: String,
    val planCover: String,
    val planName: String,
    val planTag: String,
    val courseId: String
) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val courseInfoScreenModel = rememberScreenModel<CourseInfoScreenModel>()
        // Built after courseInfoScreenModel because it takes a reference bound to that instance's
        // faceScreenModel.
        val courseInfoFaceScreenModel = rememberScreenModel<CourseInfoFaceViewModel> {
            CourseInfoFaceViewModel(courseInfoScreenModel::faceScreenModel)
        }
        val courseInfoDownloadScreenModel = rememberScreenModel<CourseInfoDownloadScreenModel>()

        // Keyed on the model, so loading runs once per model instance and not on every
        // recomposition.
        LaunchedEffect(courseInfoScreenModel) {
            courseInfoScreenModel.loadCourseInfo(this@CourseInfoScreen, context)
        }

        LaunchedEffect(courseInfoDownloadScreenModel) {
            courseInfoDownloadScreenModel.loadDownloads(this@CourseInfoScreen)
        }

        LockScreenOrientation(courseInfoScreenModel.screenOrientation)

        // While fullscreen, system back only switches back to portrait; the screen is popped only
        // when not fullscreen.
        BackHandler {
            Log.d("TAG", "LockScreenOrientation: BackHandler")
            if (courseInfoScreenModel.isFullscreen) {
                courseInfoScreenModel.screenOrientation = SCREEN_ORIENTATION_PORTRAIT
            } else {
                navigator.pop()
            }
        }

        val state by courseInfoScreenModel.courseInfoUiState.collectAsState()
        when (val currentState = (state)) {
            is CourseInfoUiState.Success -> {
                // Fully qualified because inside this class the bare name CourseInfoScreen means
                // the Screen class, not the composable of the same name in this package.
                com.ixdalio.course.info.CourseInfoScreen(
                    screenModel = courseInfoScreenModel,
                    courseInfoFaceViewModel = courseInfoFaceScreenModel,
                    courseInfoDownloadViewModel = courseInfoDownloadScreenModel
                ) {
                    Log.d("TAG", "LockScreenOrientation: isFullscreen = ${courseInfoScreenModel.isFullscreen}")
                    // Same rule as the system back handler, so both back paths behave alike.
                    if (courseInfoScreenModel.isFullscreen) {
                        // 退出全屏
                        courseInfoScreenModel.screenOrientation = SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        navigator.pop()
                    }
                }
            }

            else -> {

                // Outside the Success state there is no fullscreen, so back always pops.
                Scaffold(topBar = { AppTopBar(onBack = { navigator.pop() }, title = "课程详情") }) {
                    Column(
                        modifier = Modifier.padding(it),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Success is drawn by the outer branch, so nothing is shown for it here.
                        when (currentState) {
                            is CourseInfoUiState.Error -> EmptyLayout(message = currentState.message)
                            CourseInfoUiState.Loading -> LoadingLayout()
                            else -> {}
                        }
                    }

                }
            }
        }
    }

}
