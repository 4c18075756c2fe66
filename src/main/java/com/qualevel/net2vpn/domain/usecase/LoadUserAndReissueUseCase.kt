/*
 * Refreshes the stored user's tokens by loading the user, sending both tokens to the reissue call,
 * and replacing the stored user with the new tokens while keeping its ovpn. onReissue runs only
 * after that save succeeds.
 */
package com.qualevel.net2vpn.domain.usecase

import android.util.Log

import com.qualevel.net2vpn.domain.repository.UserRepository

import javax.inject.Inject

class LoadUserAndReissueUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(onReissue: () -> Unit) {
        // 총 4번 시도
        var attempt = 0
        while (attempt < 4) {
            try {
                // A missing user, token or response body ends the call at once, with no retry and
                // no onReissue. Only a thrown exception leads to another attempt.
                val user = userRepository.loadUser() ?: return

                val accessToken = user.accessToken ?: return
                val refreshToken = user.refreshToken ?: return

                val response = userRepository.reissueUser(accessToken, refreshToken)
                val responseBody = response.body() ?: return

                userRepository.deleteUser()
                userRepository.saveUser(
                    responseBody.accessToken,
                    responseBody.refreshToken,
                    user.ovpn
                )

                onReissue()
                return

            } catch (e: Exception) {
                Log.d("Main", "LoadUserAndReissueUseCase: $e")
            }

            attempt++
        }
    }
}
