package com.qualevel.net2vpn.ui.login

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

// Shows the login screen with a freshly remembered nav controller.
internal val loginScreenContent: @Composable () -> Unit = {
    LoginScreen(rememberNavController())
}
