/*
 * Removes the string preference stored under vpn_start_time, addressing it with a DataStore string
 * key.
 */
package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevel.net2vpn.domain.repository.PreferencesRepository
import javax.inject.Inject

class DeleteVPNStartTimeUseCase @Inject constructor(private val preferencesRepository: PreferencesRepository) {

    suspend operator fun invoke() = preferencesRepository.removeKey(stringPreferencesKey("vpn_start_time"))
}
