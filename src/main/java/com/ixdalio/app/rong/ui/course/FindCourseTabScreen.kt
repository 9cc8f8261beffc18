package com.ixdalio.app.rong.ui.course

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.navigator.ExtendedTabOptions

object FindCourseTabScreen : AppTabScreen {

    @Composable
    override fun Content() {
        // The factory runs only when no model is stored for this screen, so recomposition reuses
        // the same model and its state.
        val screenModel = rememberScreenModel { FindCourseTabScreenModel() }
        CourseListScreen(screenModel)
    }

    override val options: TabOptions
        @Composable
        get() {
            // Kept across recompositions so the tab options are not rebuilt on every frame.
            return remember {
                TabOptions(
                    index = 1u,
                    title = "找课"
                )
            }
        }

    override val extendedOptions: ExtendedTabOptions
        @Composable
        get() {
            // painterResource is composable, so it runs here, outside remember; remember has no
            // keys and keeps the first painters.
            val normalIcon = painterResource(R.drawable.ic_nav_course_normal)
            val checkedIcon = painterResource(R.drawable.ic_nav_course_checked)
            return remember { ExtendedTabOptions(normalIcon, checkedIcon) }
        }
}
