/*
 * Reads the saved VPN start time string from preferences and turns it into a LocalDateTime.
 */
package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.stringPreferencesKey

import com.qualevel.net2vpn.domain.repository.PreferencesRepository

import java.time.LocalDateTime

import javax.inject.Inject

class LoadVPNStartTimeUseCase @Inject constructor(
    private val preferencesRepository: PreferencesRepository
) {
    suspend operator fun invoke(): LocalDateTime? {
        val key = stringPreferencesKey("vpn_start_time")
        val value = preferencesRepository.loadByKey(key)

        // An absent value gives null. Stored text must be ISO local date-time text, or parse
        // throws DateTimeParseException.
        return value?.let { LocalDateTime.parse(it) }
    }
}
