/*
 * Reissue body; Gson writes both private token fields under their names.
 */
package com.qualevel.net2vpn.domain.model.request

data class TokenRequest(
    private val accessToken: String,
    private val refreshToken: String
)
