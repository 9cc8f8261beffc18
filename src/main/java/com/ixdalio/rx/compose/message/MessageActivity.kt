package com.ixdalio.rx.compose.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavType
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.compose.layout.RXScaffold
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.message.MessageModel
import kotlinx.coroutines.launch
import java.net.URLEncoder

/** The message center: categories, a category's messages and a message, in Compose. */
class MessageActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = MessageActivityContent(intent.getStringExtra(MESSAGE_ID).orEmpty(), this)
        setContent { content() }
    }

    companion object {
        private const val MESSAGE_ID = "message_id"

        /** An empty messageId opens the message center, any other opens that message. */
        fun start(context: Context, messageId: String = "") {
            context.startActivity(Intent(context, MessageActivity::class.java).putExtra(MESSAGE_ID, messageId))
        }
    }
}

internal val MessageNavEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { slideInHorizontally(initialOffsetX = { it }) }
internal val MessageNavExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { fadeOut(targetAlpha = 0.8F) }
internal val MessageNavPopEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { fadeIn(initialAlpha = 0.2F) }
internal val MessageNavPopExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { slideOutHorizontally(targetOffsetX = { it }) }

internal val MessageListTitleArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val MessageListTypeArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val MessageDetailIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

@Composable
internal fun MessageCenterRoute(activity: MessageActivity, navController: NavController) {
    val viewModel: MessageCenterViewModel = viewModel()
    val categories by viewModel.categoryList.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadCategoryList() }
    RXScaffold(title = "消息", onNavigationClick = { activity.finish() }, pageState = viewModel.pageState) {
        LazyColumn {
            items(categories) { category ->
                ListItem(
                    modifier = Modifier.clickable {
                        navController.navigate("messageList/${encode(category.showTitle)}/${encode(category.type)}")
                    },
                    headlineContent = { Text(category.showTitle) },
                    supportingContent = { Text(category.content, maxLines = 1) },
                    trailingContent = { if (category.newCount > 0) Badge { Text(category.newCount.toString()) } }
                )
                HorizontalDivider()
            }
        }
    }
}

@Composable
internal fun MessageListRoute(navController: NavController) {
    val arguments = remember(navController) { navController.currentBackStackEntry?.arguments }
    val title = arguments?.getString("title").orEmpty()
    val type = arguments?.getString("type").orEmpty()
    val viewModel: MessageListViewModel = viewModel()
    val messages by viewModel.messageList.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(type) { viewModel.loadMessageList(type) }
    RXScaffold(title = title, onNavigationClick = { navController.navigateUp() }, pageState = viewModel.pageState) {
        LazyColumn {
            items(messages) { message ->
                ListItem(
                    modifier = Modifier.clickable {
                        scope.launch { viewModel.loadReadMessage(message.messageId, type) }
                        MessageDispatcher.messageListItemClick(context, type, message) {
                            val json = Network.modelToJson(it, MessageModel::class.java)
                            navController.navigate("messageDetail/${encode(it.messageId)}?message=${encode(json)}")
                        }
                    },
                    headlineContent = { Text(message.title, color = if (message.isRead) Color.Gray else Color.Unspecified) },
                    supportingContent = { Text(message.content, maxLines = 2) },
                    trailingContent = { Text(message.createTime) }
                )
                HorizontalDivider()
            }
        }
    }
}

/** A message: the one handed over, else the one loaded by its id. */
@Composable
internal fun MessageDetailScreen(
    onNavigateBack: () -> Unit,
    viewModel: MessageDetailViewModel,
    messageId: String?,
    messageModel: MessageModel?,
) {
    LaunchedEffect(messageId, messageModel) {
        if (messageModel != null) {
            viewModel.message = messageModel
            viewModel.pageState = RXPageState.Complete
        } else if (!messageId.isNullOrEmpty()) {
            viewModel.loadMessage(messageId)
        }
    }
    RXScaffold(title = viewModel.message.title, onNavigationClick = onNavigateBack, pageState = viewModel.pageState) {
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Text(viewModel.message.createTime, color = Color.Gray)
            Text(viewModel.message.content, modifier = Modifier.padding(top = 12.dp))
        }
    }
}

private fun encode(value: String): String = URLEncoder.encode(value, "utf-8").replace("+", "%20")
