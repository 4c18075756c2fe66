/*
 * Login body; Gson writes the private fields as keys id and pw.
 */
package com.qualevel.net2vpn.domain.model.request

data class LoginRequest(
    private val id: String,
    private val pw: String
)
