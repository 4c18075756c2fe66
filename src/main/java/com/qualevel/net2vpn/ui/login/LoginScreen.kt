package com.qualevel.net2vpn.ui.login

object LoginScreen {
    /**
     * Navigation destination key; changing it breaks routes that match "login".
     */
    const val route = "login"
}
