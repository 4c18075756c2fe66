/*
 * Bundles the data shown on the VPN connect screen: device identity, the chosen server and the
 * server list, connection start time, connection time text and IP, plus sync and expiry text.
 */
package com.qualevel.net2vpn.ui.common

import com.qualevel.net2vpn.domain.model.response.ServerResponse
import java.time.LocalDateTime

/**
 * Every field defaults to null, false or an empty list, and all but expiredAt can be reassigned.
 */
data class VpnConnectScreenState(
    var isDeviceChecked: Boolean = false,

    var deviceName: String? = null,
    var uuid: String? = null,
    var model: String? = null,
    var platform: String? = null,
    var version: String? = null,

    var selectedServer: ServerResponse? = null,
    var serverList: List<ServerResponse> = mutableListOf<ServerResponse>(),

    var startTime: LocalDateTime? = null,
    var connectedTime: String? = null,
    var ip: String? = null,

    var serverSyncStatus: String? = null,
    val expiredAt: String? = null,
    var restTime: String? = null,
)
