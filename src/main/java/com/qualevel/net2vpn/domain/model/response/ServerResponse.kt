/*
 * Describes one server by id, country, isp, name, ip and port, with the port held as a Long.
 */
package com.qualevel.net2vpn.domain.model.response

data class ServerResponse(
    val serverId: Long,
    val country: String,
    val isp: String,
    val name: String,
    val ip: String,
    val port: Long
)
