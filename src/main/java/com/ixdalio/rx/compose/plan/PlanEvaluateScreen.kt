/*
 * Renders a plan evaluation screen. While the lifecycle is resumed, it calls loadEvaluation for
 * planId. It mirrors the view model's category list into a Compose state list through
 * snapshotFlow, and lays that list out in a LazyColumn inside RXScaffold, which takes its title
 * and page state from the view model. Two question composables, a checkbox grid and a free-text
 * field, write the user's answer straight into question.result, so the question objects carry the
 * answers.
 */
package com.ixdalio.rx.compose.plan

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixdalio.planmodulekotlin.network.EvaluateQuestionCategoryModel
import com.ixdalio.planmodulekotlin.network.EvaluateQuestionModel
import com.ixdalio.rx.compose.layout.RXScaffold

@Composable
fun PlanEvaluateScreen(viewModel: PlanEvaluateViewModel, onNavigationClick: () -> Unit, planId: String) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // The list is remembered across recompositions and filled by the collector below. The
    // LazyColumn content reads this list rather than the view model, so the UI follows its
    // changes.
    val categories = remember {
        mutableStateListOf<EvaluateQuestionCategoryModel>()
    }
    LaunchedEffect(lifecycleOwner) {
        // The block reruns on every return to RESUMED, so the evaluation for planId is reloaded.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            loadEvaluation(viewModel, planId)
        }
    }
    // Keyed on the evaluationInfo value, so a new info object restarts collection. Each emission
    // replaces the whole list, and a null list leaves it empty.
    LaunchedEffect(viewModel.evaluationInfo) {
        // snapshotFlow re-evaluates EvaluationCategoryList whenever snapshot state it reads
        // changes, and it emits only values that differ from the previous one.
        snapshotFlow(EvaluationCategoryList(viewModel)).collect(CategoryListCollector(categories))
    }

    RXScaffold(
        onNavigationClick = onNavigationClick,
        title = viewModel.evaluationName,
        pageState = viewModel.pageState
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = PlanEvaluateLazyContent(categories, viewModel, coroutineScope, context, planId, onNavigationClick)
        )
    }
}

@Composable
fun EvaluateQuestionSingle(question: EvaluateQuestionModel) {
    // Holds the selected option code. It starts from question.result and is remembered without a
    // key, so a later change to question.result made elsewhere is not shown here.
    val checked = remember { mutableStateOf(question.result) }
    Column {
        Text(
            text = question.content,
            fontSize = 14.sp,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp)
        )
        // Longer option texts get fewer grid columns
        val spans = if (question.options.any { it.content.length > 10 }) 1 else if (question.options.any { it.content.length > 5 }) 2 else 4
        val fontSize = 14.sp
        LazyVerticalGrid(
            columns = GridCells.Fixed(spans),
            modifier = Modifier
                .fillMaxWidth()
                .height((((question.options.size + spans - 1) / spans) * (fontSize.value + 8)).dp)
        ) {
            items(question.options) { option ->
                val isChecked = option.code == checked.value
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp).fillMaxWidth().height(fontSize.value.dp + 8.dp)) {
                    // The callback ignores the new boolean, so tapping an already checked box sets
                    // the same code again and the selection cannot be cleared.
                    Checkbox(
                        checked = isChecked,
                        onCheckedChange = {
                            checked.value = option.code
                            question.result = checked.value
                        },
                        modifier = Modifier.padding(horizontal = 2.dp, vertical = 0.dp).width(fontSize.value.dp).height(fontSize.value.dp),
                    )
                    Text(text = option.content, fontSize = 12.sp, maxLines = 1)
                }
            }
        }
    }
}

@Composable
fun EvaluateQuestionInput(question: EvaluateQuestionModel) {
    // The controller can be null, so hiding the keyboard uses a safe call.
    val kc = LocalSoftwareKeyboardController.current
    // The field starts empty instead of from question.result. Each edit updates both this state,
    // which drives the display, and question.result.
    val input = remember { mutableStateOf("") }
    Column {
        // Done hides the soft keyboard. The action lambda is remembered with the controller as
        // key, so it is rebuilt only when the controller changes.
        OutlinedTextField(
            value = input.value,
            onValueChange = {
                question.result = it
                input.value = it
            }, modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp),
            placeholder = {
                Text("请输入")
            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = remember<KeyboardActionScope.() -> Unit>(kc) { { kc?.hide() } }),
            singleLine = false
        )
    }
}
