/*
 * Loads the stored user, fetches that user's profile with its access token, and turns the
 * profile's expiry timestamp into milliseconds remaining.
 */
package com.qualevel.net2vpn.domain.usecase

import com.qualevel.net2vpn.domain.repository.UserRepository
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class CheckExpiredUseCase @Inject constructor(private val userRepository: UserRepository) {

    // Milliseconds left until the account expires; 0 if unknown or already expired.
    suspend operator fun invoke() : Long {
        val currentUser = userRepository.loadUser()
        if (currentUser == null || currentUser.accessToken == null) return 0

        val response = userRepository.getMyInfo(currentUser.accessToken!!)
        val profile = response.body()

        if (profile != null && response.isSuccessful()) {
            // The quoted 'Z' is a literal, so the time is read in the device's default zone; a
            // non-matching string makes parse throw to the caller.
            val date: Date? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .parse(profile.ExpiredAt)
            val now: Long = System.currentTimeMillis()
            // Expiry one hour ahead gives 3,600,000; a null date gives 0.
            val diff: Long = (date?.time ?: now) - now

            if (diff > 0) {
                return diff
            }
        }
        return 0
    }
}
