/*
 * Rebuilds the selected server from six separate preference entries that share the selectedServer
 * prefix, returning null as soon as any one entry is missing.
 */
package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import com.qualevel.net2vpn.domain.repository.PreferencesRepository
import javax.inject.Inject

class LoadSelectedServerUseCase @Inject constructor(private val preferencesRepository: PreferencesRepository) {

    suspend operator fun invoke(): ServerResponse? {
        // Each read returns null early, so a partly saved selection, say with the port absent,
        // yields no server rather than a half-filled one.
        val serverId = preferencesRepository.loadByKey(longPreferencesKey("selectedServer.serverId")) ?: return null
        val country = preferencesRepository.loadByKey(stringPreferencesKey("selectedServer.country")) ?: return null
        val isp = preferencesRepository.loadByKey(stringPreferencesKey("selectedServer.isp")) ?: return null
        val name = preferencesRepository.loadByKey(stringPreferencesKey("selectedServer.name")) ?: return null
        val ip = preferencesRepository.loadByKey(stringPreferencesKey("selectedServer.ip")) ?: return null
        // serverId and port are read through Long keys and the other four through String keys.
        val port = preferencesRepository.loadByKey(longPreferencesKey("selectedServer.port")) ?: return null
        // Arguments are passed by position, in the same order as the reads.
        return ServerResponse(serverId, country, isp, name, ip, port)
    }
}
