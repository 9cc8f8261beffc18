/*
 * Shows the course-finding tab. The tab object supplies a title, icons and a screen model.
 * CourseListScreen asks that model for training categories and renders loading, an error, an empty
 * message or a nested tab row with one tab per category. The search and trolley buttons push
 * screens onto the parent navigator, above this tab host.
 */
package com.ixdalio.app.rong.ui.course

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.navigator.ExtendedTabOptions
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.TabNavigator
import com.ixdalio.app.rong.ui.course.layout.CategoryTabItem
import com.ixdalio.app.rong.ui.course.layout.CourseTopBar
import com.ixdalio.app.rong.ui.course.layout.TrainingCategoryTabBar
import com.ixdalio.app.rong.ui.transaction.layout.FloatingTrolleyButton
import com.ixdalio.course.search.CourseSearchScreen
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.transaction.trolley.TrolleyScreen

object FindCourseTabScreen : AppTabScreen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen across recompositions, so loaded
        // categories survive them.
        val screenModel = rememberScreenModel { FindCourseTabScreenModel() }
        CourseListScreen(screenModel)
    }

    override val options: TabOptions
        @Composable
        get() {
            // remember builds the options once per composition instead of on every read; the index
            // is fixed at 1u.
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
            // painterResource is read in composition on each access, but remember builds the
            // holder once, so the options keep the painters from the first call.
            val normalIcon = painterResource(R.drawable.ic_nav_course_normal)
            val checkedIcon = painterResource(R.drawable.ic_nav_course_checked)
            return remember { ExtendedTabOptions(normalIcon, checkedIcon) }
        }
}

@Composable
internal fun CourseListScreen(model: FindCourseTabScreenModel) {
    // This is the parent of the current navigator and may be null, in which case the search and
    // trolley clicks do nothing. Pushing here opens those screens over the whole tab host rather
    // than inside this tab.
    val nav = LocalNavigator.currentOrThrow.parent
    // Keyed on the model, so the category request fires once per model instance and not on every
    // recomposition.
    LaunchedEffect(model) {
        model.dispatch(CourseAction.GetTrainingCategory)
    }

    Box(Modifier) {
        Column(Modifier.fillMaxSize()) {
            // Remembered per navigator so the top bar receives the same lambda across
            // recompositions.
            val callbackSearch = remember(nav) {
                {
                    if (nav != null) {
                        nav.push(CourseSearchScreen())
                    }
                }
            }
            CourseTopBar(callbackSearch, modifier = Modifier.statusBarsPadding())

            val trainUi by model.trainingCategoryUiState.collectAsState()
            when (val current = trainUi) {
                is TrainingCategoryUiState.Error -> EmptyLayout(message = current.message)
                is TrainingCategoryUiState.Success -> {
                    // Each category becomes a tab given its list position as a UShort; three
                    // categories yield 0, 1 and 2.
                    val tabs = current.list.mapIndexed { index, item ->
                        TrainingCategoryTabScreen(index.toUShort(), item)
                    }
                    // TabNavigator needs a starting tab, so an empty list shows a message instead
                    // and the first category is the initial selection otherwise.
                    if (tabs.isNotEmpty()) {
                        TabNavigator(tabs.first()) {
                            val tabNavigator = LocalTabNavigator.current
                            Column(Modifier.fillMaxWidth()) {
                                // The bar gets the selected tab's options index as an Int and one
                                // CategoryTabItem per category.
                                TrainingCategoryTabBar(tabNavigator.current.options.index.toInt(), tabs = {
                                    tabs.forEach { tab ->
                                        CategoryTabItem(tab = tab)
                                    }
                                }, Modifier.fillMaxWidth())
                                // Renders the content of whichever category tab is selected.
                                CurrentTab()
                            }
                        }
                    } else  {
                        EmptyLayout(message = "暂无可选的计划类型")
                    }
                }
                TrainingCategoryUiState.Loading -> LoadingLayout()
            }
        }

        // Placed after the Column in the Box so it draws on top, anchored bottom-end with 16dp end
        // and 100dp bottom padding.
        FloatingTrolleyButton(
            Modifier
                .padding(end = 16.dp, bottom = 100.dp)
                .size(40.dp)
                .align(Alignment.BottomEnd),
            onClick = {
                if (nav != null) {
                    nav.push(TrolleyScreen())
                }
            }
        )
    }

}
