/*
 * Hands callers the repository's stored user, passing its nullable result through unchanged.
 */
package com.qualevel.net2vpn.domain.usecase

import com.qualevel.net2vpn.domain.repository.UserRepository
import com.qualevel.net2vpn.domain.user.User

import javax.inject.Inject

class LoadUserUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(): User? {
        return userRepository.loadUser()
    }
}
