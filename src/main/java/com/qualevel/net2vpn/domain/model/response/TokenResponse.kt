package com.qualevel.net2vpn.domain.model.response

/**
 * Both tokens are nullable, so callers must null-check them.
 */
data class TokenResponse(
    val accessToken: String?,
    val refreshToken: String?
)
