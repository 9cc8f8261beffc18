/*
 * Hosts the message screens in one navigation graph inside the app theme: a message center, a list
 * addressed by title and type, and a detail screen. The detail route takes an id path segment and
 * an optional JSON message argument, which is parsed into a model before the screen is built. When
 * given a non-empty message id, the content also jumps straight to that message's detail once,
 * after the first resume, on top of the center start destination.
 */
package com.ixdalio.rx.compose.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ixdalio.rx.compose.theme.RXTheme
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.message.MessageModel

/**
 * An empty messageId means no detail screen is opened on launch.
 */
internal class MessageActivityContent(
    private val messageId: String,
    private val activity: MessageActivity
) {

    @Composable
    operator fun invoke() {
        RXTheme {
            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = "messageCenter",
                enterTransition = MessageNavEnterTransition,
                exitTransition = MessageNavExitTransition,
                popEnterTransition = MessageNavPopEnterTransition,
                popExitTransition = MessageNavPopExitTransition,
            ) {
                // The center screen gets the activity as well as the controller; it is the start
                // destination, so every back stack begins here.
                composable("messageCenter") { MessageCenterRoute(activity, navController) }
                composable(
                    route = "messageList/{title}/{type}",
                    arguments = listOf(
                        navArgument("title", builder = MessageListTitleArgument),
                        navArgument("type", builder = MessageListTypeArgument)
                    )
                ) {
                    MessageListRoute(navController)
                }
                composable(
                    route = "messageDetail/{messageId}?message={message}",
                    arguments = listOf(
                        navArgument("messageId", builder = MessageDetailIdArgument),
                        navArgument("message") { defaultValue = "" },
                    )
                ) {
                    // Because "message" defaults to an empty string, getString yields text
                    // whenever arguments exist, so jsonToModel is still called; the model is null
                    // only when arguments are missing or jsonToModel returns null.
                    val model: MessageModel? = it.arguments
                        ?.getString("message")
                        ?.let { json ->
                            Network.jsonToModel(json, MessageModel::class.java)
                        }
                    MessageDetailScreen(
                        onNavigateBack = { navController.navigateUp() },
                        viewModel = viewModel(),
                        messageId = it.arguments?.getString("messageId"),
                        messageModel = model
                    )
                }
            }
            // Open the requested message directly once the screen is resumed
            if (messageId.isNotEmpty()) {
                val lifecycleOwner = LocalLifecycleOwner.current
                // Keyed on the owner, so the effect restarts only if the lifecycle owner changes.
                LaunchedEffect(lifecycleOwner) {
                    var opened = false
                    // The block runs again each time the owner re-enters RESUMED, so the
                    // flag keeps this navigation to the first resume only.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        if (!opened) {
                            opened = true
                            // For messageId "42" this builds "messageDetail/42" with no message
                            // argument, so the detail screen receives only the id.
                            navController.navigate("messageDetail/$messageId")
                        }
                    }
                }
            }
        }
    }
}
