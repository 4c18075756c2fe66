package com.qualevel.net2vpn.ui.list

object ServerListScreen {
    /**
     * Compile-time constant, so its text is inlined wherever the route is referenced.
     */
    const val route = "server_list"
}
