/*
 * Generic reply wrapper carrying a nullable payload and a nullable error.
 */
package com.qualevel.net2vpn.domain.model.common

data class DataResponse<T>(
    val data: T?,
    val error: ErrorResponse?
)
