/*
 * Saves the chosen server as six separate preference entries, one saveByKey call per field, under
 * keys prefixed "selectedServer.". serverId and port use long keys and the other fields use string
 * keys.
 */
package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import com.qualevel.net2vpn.domain.repository.PreferencesRepository
import javax.inject.Inject

class SaveSelectedServerUseCase @Inject constructor(
    private val preferencesRepository: PreferencesRepository
) {
    /**
     * The writes run one after another, so if any call throws, the remaining fields are not
     * written.
     */
    suspend operator fun invoke(selectedServer: ServerResponse) {
        preferencesRepository.saveByKey(
            longPreferencesKey("selectedServer.serverId"),
            selectedServer.serverId
        )
        preferencesRepository.saveByKey(
            stringPreferencesKey("selectedServer.ip"),
            selectedServer.ip
        )
        preferencesRepository.saveByKey(
            stringPreferencesKey("selectedServer.name"),
            selectedServer.name
        )
        preferencesRepository.saveByKey(
            longPreferencesKey("selectedServer.port"),
            selectedServer.port
        )
        preferencesRepository.saveByKey(
            stringPreferencesKey("selectedServer.country"),
            selectedServer.country
        )
        preferencesRepository.saveByKey(
            stringPreferencesKey("selectedServer.isp"),
            selectedServer.isp
        )
    }
}
