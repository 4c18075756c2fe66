/*
 * Carries a login result whose four fields are all nullable, so any may be absent.
 */
package com.qualevel.net2vpn.domain.model.response

data class LoginResponse(
    val accessToken: String?,
    val refreshToken: String?,
    val ovpn: String?,
    val error: String?
)
