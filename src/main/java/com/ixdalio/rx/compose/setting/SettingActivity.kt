/*
 * Hosts the settings flow in one activity with a Compose navigation host that starts at "setting"
 * and reaches "updatePassword" or "about" through callbacks handed to each screen. Going forward
 * slides the new screen in from the right while the old one fades slightly. Going back slides the
 * top screen out and fades the one beneath back in.
 */
package com.ixdalio.rx.compose.setting

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixdalio.rx.compose.account.UpdatePasswordScreen
import com.ixdalio.rx.compose.theme.RXTheme

class SettingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the screens must handle insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            RXTheme {
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = "setting",
                    enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                    exitTransition = { fadeOut(targetAlpha = 0.8F) },
                    popEnterTransition = { fadeIn(initialAlpha = 0.2F) },
                    popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
                ) {
                    composable(route = "setting") {
                        SettingScreen(
                            onNavigateUp = { finish() },
                            onNavigateToUpdatePassword = {
                                navController.navigate(route = "updatePassword")
                            },
                            onNavigateToAbout = { navController.navigate(route = "about") }
                        )
                    }
                    composable(route = "updatePassword") {
                        UpdatePasswordScreen(
                            onNavigateUp = { navController.navigateUp() }
                        )
                    }
                    composable(route = "about") {
                        AboutScreen(
                            onNavigationClick = { navController.navigateUp() }
                        )
                    }
                }
            }
        }
    }

}
