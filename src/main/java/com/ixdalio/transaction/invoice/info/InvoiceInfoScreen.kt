package com.ixdalio.transaction.invoice.info

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.transaction.model.InvoiceInfo
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

/**
 * Shows invoice details either from a supplied info or by fetching invoiceId through screenModel.
 */
class InvoiceInfoScreen(
    private val info: InvoiceInfo? = null,
    private val orderId: List<String> = emptyList(),
    private val invoiceId: String = "",
    private val screenModel: InvoiceInfoScreenModel,
) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Keyed on orderId, so the model is updated again only when the list changes, not on every
        // recomposition.
        LaunchedEffect(orderId) {
            screenModel.setOrderId(orderId)
        }
        if (info == null) {
            // Keyed on screenModel, so the fetch runs once per model rather than on each
            // recomposition.
            LaunchedEffect(screenModel) {
                screenModel.dispatch(InvoiceInfoAction.GetInfo(invoiceId))
            }
            when (val state = screenModel.invoiceInfoUiState.collectAsState().value) {
                is InvoiceInfoUiState.Error -> {
                    // Error and loading states keep a top bar so the user can still back out.
                    Scaffold(
                        topBar = {
                            AppTopBar {
                                navigator.pop()
                            }
                        }
                    ) { paddingValues ->
                        EmptyLayout(Modifier.padding(paddingValues), state.message)
                    }
                }

                InvoiceInfoUiState.Loading -> {
                    Scaffold(
                        topBar = {
                            AppTopBar {
                                navigator.pop()
                            }
                        }
                    ) { paddingValues ->
                        LoadingLayout(Modifier.padding(paddingValues))
                    }
                }

                InvoiceInfoUiState.Success -> {
                    // If the state is Success but no info is held, nothing is drawn.
                    screenModel.invoiceInfo?.let { invoiceInfo ->
                        InvoiceInfoScreenContent(
                            info = invoiceInfo,
                            screenModel = screenModel,
                            buttonTextContent = "确认开票信息",
                            onButtonClick = {
                                screenModel.dispatch(InvoiceInfoAction.SaveInfo)
                            },
                            onBackClick = {
                                navigator.pop()
                            }
                        )
                    }
                }

                InvoiceInfoUiState.Completed -> {
                    navigator.pop()
                }
            }
        }else{
            // With info supplied nothing is fetched or saved; confirming only closes the screen.
            InvoiceInfoScreenContent(
                info = info,
                screenModel = screenModel,
                buttonTextContent = "确定",
                onButtonClick = {
                    navigator.pop()
                },
                onBackClick =  {
                    navigator.pop()
                }
            )
        }

    }
}
