/*
 * Error code and message pair; both are mutable non-null strings.
 */
package com.qualevel.net2vpn.domain.model.common

data class ErrorResponse(
    var code: String,
    var message: String
)
