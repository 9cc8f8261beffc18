/*
 * Builds the scrolling body of a plan evaluation screen: one block per question category, followed
 * by a single submit button. The class is itself a function of LazyListScope, so an instance can
 * be passed wherever list content is expected. Each category shows its name in bold, then its
 * questions, each drawn as free text or single choice. The button hands the view model, coroutine
 * scope, context, plan id and navigation callback to submitEvaluation.
 */
package com.ixdalio.rx.compose.plan

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.planmodulekotlin.network.EvaluateQuestionCategoryModel
import com.ixdalio.rx.compose.theme.AppGreen
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor values are held only so the submit button can pass them on; categoryList fixes
 * which list items exist.
 */
internal class PlanEvaluateLazyContent(
    private val categoryList: List<EvaluateQuestionCategoryModel>,
    private val viewModel: PlanEvaluateViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val planId: String,
    private val onNavigationClick: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.run {
            // One lazy item per category, with no explicit key, so Compose keys items by position
            // and reordering the list reuses state by index.
            items(categoryList) {categoryModel ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = categoryModel.name, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                        modifier =
                        Modifier
                            .padding(bottom = 8.dp)
                    )
                    // Questions without options take free text, the rest are single choice
                    categoryModel.list.forEach { q ->
                        if (q.options.isEmpty()) {
                            EvaluateQuestionInput(q)
                        } else {
                            EvaluateQuestionSingle(q)
                        }
                    }
                }
            }
            // Added after all category items, so the button scrolls in below the last question;
            // with an empty categoryList it is the only item.
            item {
                ElevatedButton(
                    onClick = {
                        submitEvaluation(viewModel,coroutineScope,context,planId,onNavigationClick)
                    },
                    modifier = Modifier.padding(top = 16.dp),
                    colors = ButtonDefaults.elevatedButtonColors(
                        containerColor = AppGreen,
                        contentColor = Color.White
                    ),
                    content = {
                        Text(text = "提交评分")
                    }
                )
            }
        }
    }
}
