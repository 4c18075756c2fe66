package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import com.qualevel.net2vpn.domain.repository.PreferencesRepository
import javax.inject.Inject

class SaveSelectedServerUseCase @Inject constructor(
    private val preferencesDatabaseRepository: PreferencesRepository
) {
    /**
     * Each key is written by its own saveByKey call, so a failure partway leaves earlier fields
     * updated and later ones unchanged.
     */
    suspend operator fun invoke(selectedServer: ServerResponse) {
        preferencesDatabaseRepository.saveByKey(
            longPreferencesKey("selectedServer.serverId"),
            selectedServer.serverId
        )
        preferencesDatabaseRepository.saveByKey(
            stringPreferencesKey("selectedServer.ip"),
            selectedServer.ip
        )
        preferencesDatabaseRepository.saveByKey(
            stringPreferencesKey("selectedServer.name"),
            selectedServer.name
        )
        // Port uses a long key, so readers must request it with longPreferencesKey under this
        // exact name.
        preferencesDatabaseRepository.saveByKey(
            longPreferencesKey("selectedServer.port"),
            selectedServer.port
        )
        preferencesDatabaseRepository.saveByKey(
            stringPreferencesKey("selectedServer.country"),
            selectedServer.country
        )
        preferencesDatabaseRepository.saveByKey(
            stringPreferencesKey("selectedServer.isp"),
            selectedServer.isp
        )
    }
}
