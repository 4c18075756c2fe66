/*
 * Declares the user operations: login, info lookup and token reissue return raw Retrofit responses
 * for callers to check, while save, load and delete persist, read and clear the user.
 */
package com.qualevel.net2vpn.domain.repository

import com.qualevel.net2vpn.domain.model.response.ExpiredResponse
import com.qualevel.net2vpn.domain.model.response.LoginResponse
import com.qualevel.net2vpn.domain.model.response.TokenResponse
import com.qualevel.net2vpn.domain.user.User

import retrofit2.Response

interface UserRepository {
	suspend fun login(
		id: String,
		pw: String,
	): Response<LoginResponse>

	/**
	 * All three arguments are nullable, so callers may save a partial user.
	 */
	suspend fun saveUser(
		accessToken: String?,
		refreshToken: String?,
		ovpn: String?,
	)

	suspend fun deleteUser()

	suspend fun loadUser(): User?

	suspend fun getMyInfo(accessToken: String): Response<ExpiredResponse>

	suspend fun reissueUser(
		accessToken: String,
		refreshToken: String,
	): Response<TokenResponse>
}
