package com.qualevel.net2vpn.ui.main

object MainScreen {
    /**
     * {server} is a path argument the caller fills in when navigating.
     */
    const val route = "mainScreen/{server}"
}
