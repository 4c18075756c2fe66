/*
 * Mutable holder for two tokens and an ovpn string, all nullable.
 */
package com.qualevel.net2vpn.ui.common

data class SaveUserState(
    var accessToken: String? = "",
    var refreshToken: String? = "",
    var ovpn: String? = ""
)
