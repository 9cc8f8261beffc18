/*
 * Shows and edits the invoice details for an order, either by loading them through a shared screen
 * model or by editing an InvoiceInfo handed in by the caller. On the loading path the screen
 * dispatches GetInfo, collects invoiceInfoUiState and renders an error, loading or content view.
 * Saving dispatches SaveInfo, and the Completed state then pops the screen. The content composable
 * reads the model's selected type, owner and form fields and writes field edits back into
 * selectedInvoiceForm. onConfirmClick validates those fields and copies them into the model's
 * confirm fields before running the dismiss callback.
 */
package com.ixdalio.transaction.invoice.info

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.transaction.model.InvoiceInfo
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.invoice.info.layout.InputText
import com.ixdalio.transaction.invoice.info.layout.InvoiceFormItem
import com.ixdalio.transaction.invoice.info.layout.InvoiceTypeItem

class InvoiceInfoScreen(
    private val info: InvoiceInfo? = null,
    private val orderId: List<String> = emptyList(),
    private val invoiceId: String = "",
    private val screenModel: InvoiceInfoScreenModel,
) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Keyed on orderId, so the model's orderId is set again whenever this screen composes with
        // a different list, and the assignment runs as an effect rather than during composition.
        LaunchedEffect(orderId) {
            screenModel.orderId = orderId
        }
        // Without a passed-in info, the details come from the model by invoiceId; with one,
        // confirm and back only pop the screen.
        if (info == null) {
            // Set when this screen saves, so a shared model still Completed from an earlier save
            // does not close the screen as it opens.
            val saved = remember { mutableStateOf(false) }
            // Keyed on screenModel, so GetInfo is dispatched once per model instance instead of on
            // every recomposition.
            LaunchedEffect(screenModel) {
                screenModel.dispatch(InvoiceInfoAction.GetInfo(invoiceId))
            }
            // Each new state emitted by the model recomposes the screen and selects exactly one
            // branch below.
            when (val state = screenModel.invoiceInfoUiState.collectAsState().value) {
                is InvoiceInfoUiState.Error -> {
                    Scaffold(
                        topBar = {
                            AppTopBar(onBackClick = {
                                navigator.pop()
                            })
                        }
                    ) { paddingValues ->
                        EmptyLayout(Modifier.padding(paddingValues), state.message)
                    }
                }

                InvoiceInfoUiState.Loading -> {
                    Scaffold(
                        topBar = {
                            AppTopBar(onBackClick = {
                                navigator.pop()
                            })
                        }
                    ) { paddingValues ->
                        LoadingLayout(Modifier.padding(paddingValues))
                    }
                }

                InvoiceInfoUiState.Success -> {
                    // A Success state with a null invoiceInfo renders nothing.
                    screenModel.invoiceInfo?.let { invoiceInfo ->
                        InvoiceInfoScreenContent(
                            info = invoiceInfo,
                            screenModel = screenModel,
                            actionLabel = "确认开票信息",
                            onDismissRequest = {
                                saved.value = true
                                screenModel.dispatch(InvoiceInfoAction.SaveInfo)
                            },
                            onBackClick = {
                                navigator.pop()
                            }
                        )
                    }
                }

                // Completed renders no UI, and the pop runs inside an effect so it happens once
                // after composition and not during it.
                InvoiceInfoUiState.Completed -> {
                    if (saved.value) {
                        LaunchedEffect(Unit) {
                            navigator.pop()
                        }
                    }
                }
            }
        }else{
            // The confirm fields this path fills in onConfirmClick stay in the model after the
            // pop.
            InvoiceInfoScreenContent(
                info = info,
                screenModel = screenModel,
                actionLabel = "确定",
                onDismissRequest = {
                    navigator.pop()
                },
                onBackClick =  {
                    navigator.pop()
                }
            )
        }

    }
}

/**
 * Lays out the type chips, the selected type's message, an optional owner chooser and the form
 * fields, all read from the model's selected state; onDismissRequest runs only after
 * onConfirmClick's checks pass.
 */
@Composable
internal fun InvoiceInfoScreenContent (
    info: InvoiceInfo,
    screenModel: InvoiceInfoScreenModel,
    actionLabel: String,
    onDismissRequest: () -> Unit,
    onBackClick: () -> Unit
){
    // When the selected type has form fields, system back runs the same validation as the button,
    // so a blank required field shows a toast and the screen stays open.
    BackHandler { if (screenModel.selectedInvoiceForm.isEmpty()) onBackClick() else screenModel.onConfirmClick(onDismissRequest)}
    // Held for the bottom button row so it sits above the system navigation bar.
    val bottomPadding = Modifier.navigationBarsPadding()
    Scaffold(
        topBar = {AppTopBar(onBackClick, "发票信息")},
        )
    { innerPadding ->
        Column (
            modifier = Modifier.padding(innerPadding).fillMaxSize().background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // A chip counts as selected when its value equals the selected type's value; the row
            // scrolls sideways when the types overflow.
            Row(
                modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                info.typeList.forEach {
                    InvoiceTypeItem(it.text, screenModel.selectedInvoiceType.value == it.value){
                        screenModel.updateSelectedType(it)
                    }
                }
            }
            // Pill-shaped banner that shows the selected type's message under the chips.
            Row(
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp).fillMaxWidth().clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.primary.copy(0.08f)).padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement =Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    imageVector = Icons.Filled.Info,
                    contentDescription = null,
                    modifier = Modifier.rotate(180f).size(12.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
                Text(
                    text = screenModel.selectedInvoiceType.message,
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.5.sp,
                    modifier = Modifier.padding(start = 6.dp),
                )
            }
            // weight(1f) gives this column the height left between the banner and the button, and
            // it scrolls when the fields do not fit.
            Column(
                modifier = Modifier.fillMaxHeight().weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The medium text and the owner chooser appear only when the selected type has at
                // least one owner.
                if (screenModel.selectedInvoiceType.ownerList.isNotEmpty()) {
                    // An empty label that is not required, so this row shows only info.medium.
                    InvoiceFormItem("", false) {
                        Text(
                            text = info.medium,
                            color = Color(0xFF333333),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 22.5.sp,
                        )
                    }
                    InvoiceFormItem("发票主体", false){
                        screenModel.selectedInvoiceType.ownerList.forEach {
                            InvoiceTypeItem(it.text, screenModel.selectedInvoiceOwner.value == it.value){
                                screenModel.updateSelectedOwner(it)
                            }
                        }
                    }
                }
                // Each edit replaces the element at its index with a new wrapper that holds the
                // same form and the new value.
                screenModel.selectedInvoiceForm.forEachIndexed { index, wrapper ->
                    val form = wrapper.form
                    InvoiceFormItem(form.label, form.required) {
                        InputText(wrapper.value, form.hint, form.editable, onValueChange = {
                            screenModel.selectedInvoiceForm[index] = InvoiceFormWrapper(form = form, value = it)
                        })
                    }
                }
            }
            Row(
                modifier = bottomPadding.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // With no form fields, the button shows the fixed close label and just goes back;
                // otherwise it shows actionLabel and validates first.
                AppElevatedButton(
                    text = if (screenModel.selectedInvoiceForm.isEmpty()) "关闭" else actionLabel,
                    onClick = if (screenModel.selectedInvoiceForm.isEmpty()) onBackClick else {{ screenModel.onConfirmClick(onDismissRequest) }},
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

// Validates the edited form fields and, if all pass, copies the selection into the confirmed state.
private fun InvoiceInfoScreenModel.onConfirmClick (onDismissRequest: () -> Unit){
    // Only editable, required fields are checked for blank values, and only the first blank one is
    // reported; with two blank required fields A and B, the toast names A and nothing is
    // confirmed.
    val validateInvoiceForm = selectedInvoiceForm.firstOrNull { it.form.editable && it.form.required && it.value.isBlank() }
    if (validateInvoiceForm != null) {
        TransactionModuleExchanger.showToast("请填写${validateInvoiceForm.form.label}！")
        return
    }
    // Second pass over non-blank editable fields that have a pattern; containsMatchIn accepts a
    // match anywhere unless the pattern is anchored, and fields without a pattern give null ==
    // true, which is false, so they always pass.
    val correctInvoiceForm = selectedInvoiceForm.firstOrNull { it.form.editable && it.value.isNotBlank() && it.form.regular?.let { config -> Regex(config.value).containsMatchIn(it.value).not() } == true }
    if (correctInvoiceForm != null) {
        val regular = correctInvoiceForm.form.regular
        // The pattern's own message is preferred, with a generic message built from the field
        // label as the fallback.
        val message = regular?.message ?: "请填写正确的${correctInvoiceForm.form.label}！"
        TransactionModuleExchanger.showToast(message)
        return
    }
    confirmInvoiceType = selectedInvoiceType
    confirmInvoiceOwner = selectedInvoiceOwner
    // Clearing first keeps earlier confirmations from piling up, and each field is copied into a
    // new wrapper in a separate list.
    confirmInvoiceForm.clear()
    confirmInvoiceForm.addAll(selectedInvoiceForm.map { InvoiceFormWrapper(it.form, it.value)})
    // Runs only after both checks pass and the confirm fields are set; on the loading path this
    // marks the screen as saved and dispatches SaveInfo.
    onDismissRequest()
}
