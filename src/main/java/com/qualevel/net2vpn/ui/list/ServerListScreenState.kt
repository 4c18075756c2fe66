/*
 * Holds the picker's server list, which is empty by default.
 */
package com.qualevel.net2vpn.ui.list

import com.qualevel.net2vpn.domain.model.response.ServerResponse

data class ServerListScreenState(
    var serverList: List<ServerResponse> = mutableListOf<ServerResponse>(),
)
