/*
 * Stores the VPN start time as text under the "vpn_start_time" preference key.
 * LocalDateTime.toString gives ISO-8601 text with no zone or offset, which LocalDateTime.parse can
 * read back.
 */
package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevel.net2vpn.domain.repository.PreferencesRepository
import java.time.LocalDateTime
import javax.inject.Inject

class SaveVPNStartTimeUseCase @Inject constructor(
    private val preferencesRepository: PreferencesRepository
) {
    suspend operator fun invoke(dateTime: LocalDateTime) {
        preferencesRepository.saveByKey(
            key = stringPreferencesKey("vpn_start_time"),
            dateTime.toString()
        )
    }
}
