/*
 * Logs out by deleting the stored user through the repository.
 */
package com.qualevel.net2vpn.domain.usecase

import com.qualevel.net2vpn.domain.repository.UserRepository

import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke() {
        userRepository.deleteUser()
    }
}
