/*
 * Shows a form for recharging a study card with a card number and password, backed by a
 * RechargeScreenModel that Voyager keeps for this screen. The screen collects the model's
 * actionUiState and shows one of three things: a loading layout, an immediate pop back on Success,
 * or the input form when Idle. The form's fields write straight into the model, and the confirm
 * button dispatches RechargeAction.Recharge.
 */
package com.ixdalio.transaction.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.transaction.wallet.layout.InputText

class RechargeScreen: Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel ties the model to this screen's entry in the navigator, so typed
        // values and state survive recomposition.
        val model = rememberScreenModel { RechargeScreenModel() }
        Scaffold(
            topBar = { AppTopBar({ navigator.pop() }, "学习卡充值") }
        ) {
            Column(Modifier.padding(it)) {
                val state by model.actionUiState.collectAsState()
                when(state){
                    ActionUiState.Loading -> LoadingLayout()
                    // Reaching Success closes this screen once, the same as the top bar's back action.
                    ActionUiState.Success -> LaunchedEffect(Unit) { navigator.pop() }
                    ActionUiState.Idle -> Column(modifier = Modifier.fillMaxSize()) {
                        // The callback stores each new value in the model, so the text is kept
                        // while the loading layout replaces the form.
                        InputText("学习卡号", model.inputNumber, Modifier.fillMaxWidth().padding(top = 16.dp)) {
                            model.inputNumber = it
                        }

                        InputText("卡号密码", model.inputPassword, Modifier.fillMaxWidth()) {
                            model.inputPassword = it
                        }

                        AppElevatedButton(
                            "确认充值", {
                                // The button sends no field values, and no check is done here; the
                                // recharge works from whatever inputNumber and inputPassword the
                                // model already holds.
                                model.dispatch(RechargeAction.Recharge)
                            }, Modifier.padding(top = 64.dp).fillMaxWidth().padding(horizontal = 15.dp))
                    }
                }

            }
        }
    }
}
