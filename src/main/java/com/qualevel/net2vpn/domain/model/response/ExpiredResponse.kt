/*
 * Holds one expiry value, ExpiredAt, kept as an unparsed string.
 */
package com.qualevel.net2vpn.domain.model.response

data class ExpiredResponse(
    val ExpiredAt: String
)
