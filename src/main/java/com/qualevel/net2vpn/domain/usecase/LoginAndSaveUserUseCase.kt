/*
 * Logs in with the given credentials. On success it replaces any stored user with the returned
 * tokens and ovpn, then reports the response through onSuccess.
 */
package com.qualevel.net2vpn.domain.usecase

import com.qualevel.net2vpn.domain.model.response.LoginResponse
import com.qualevel.net2vpn.domain.repository.UserRepository

import javax.inject.Inject

class LoginAndSaveUserUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(
        id: String,
        pw: String,
        onSuccess: (LoginResponse) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val response = userRepository.login(id, pw)
        val body = response.body()

        body ?: run {
            // With no parsed body, the raw error body is reported as UTF-8 text, or as an empty
            // string if there is none.
            onFailure(response.errorBody()?.bytes()?.toString(Charsets.UTF_8) ?: "")
            return
        }

        // A parsed body can still come with a failed status, so its error field is reported
        // instead.
        if (!response.isSuccessful) {
            onFailure(body.error ?: "")
            return
        }

        userRepository.deleteUser()

        userRepository.saveUser(
            body.accessToken,
            body.refreshToken,
            body.ovpn
        )

        // Runs after the user is saved: its navigation clears the login screen's scope, which
        // would cancel a save still running.
        onSuccess(body)
    }
}
