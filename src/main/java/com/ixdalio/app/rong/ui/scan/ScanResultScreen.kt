package com.ixdalio.app.rong.ui.scan

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.tool.layout.AppTopBar

/**
 * 扫一扫结果：显示扫到的文字（非网址）
 */
class ScanResultScreen(private val result: String) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        Scaffold(
            topBar = { AppTopBar(onBackClick = { navigator.pop() }, title = "扫描结果") }
        ) { innerPadding ->
            SelectionContainer(Modifier.padding(innerPadding).padding(15.dp)) {
                Text(text = result, color = Color(0xFF333333), fontSize = 16.sp)
            }
        }
    }
}
