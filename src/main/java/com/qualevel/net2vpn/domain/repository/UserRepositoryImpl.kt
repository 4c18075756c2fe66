/*
 * Implements the user repository by running each of its six methods on the injected IO dispatcher.
 * Login, token reissue and profile lookup call the Retrofit API with blocking execute(). Saving,
 * loading and deleting the stored user go through the database's user DAO. Callers receive raw
 * Retrofit Responses and must check isSuccessful themselves.
 */
package com.qualevel.net2vpn.domain.repository

import com.qualevel.net2vpn.domain.api.RetrofitAPI
import com.qualevel.net2vpn.domain.database.AppDatabase
import com.qualevel.net2vpn.domain.model.request.LoginRequest
import com.qualevel.net2vpn.domain.model.request.TokenRequest
import com.qualevel.net2vpn.domain.model.response.ExpiredResponse
import com.qualevel.net2vpn.domain.model.response.LoginResponse
import com.qualevel.net2vpn.domain.model.response.TokenResponse
import com.qualevel.net2vpn.domain.scope.IoDispatcher
import com.qualevel.net2vpn.domain.user.User
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class UserRepositoryImpl @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val api : RetrofitAPI,
    private val appDatabase : AppDatabase
) : UserRepository {

    override suspend fun login(
        id: String,
        pw: String
    ): Response<LoginResponse> {
        return withContext(ioDispatcher) {
            // execute() blocks its thread until the reply arrives, so it runs inside withContext
            // on the IO dispatcher. Network failures are thrown as exceptions, while non-2xx codes
            // come back as an unsuccessful Response.
            return@withContext api.login(LoginRequest(id = id, pw = pw)).execute()
        }
    }

    override suspend fun deleteUser() {
        return withContext(ioDispatcher) {
            appDatabase.userDao().deleteAll()
        }
    }

    override suspend fun saveUser(
        accessToken: String?,
        refreshToken: String?,
        ovpn: String?
    ) {
        return withContext(ioDispatcher) {
            // Null tokens or ovpn are passed straight into the User row without any check.
            appDatabase.userDao().insertAll(User(accessToken, refreshToken, ovpn))
        }
    }

    override suspend fun loadUser(): User? {
        return withContext(ioDispatcher) {
            val userList = appDatabase.userDao().getAll()
            // An empty table gives null; with several rows, only the first row returned by
            // getAll() is used.
            if(userList.isNotEmpty()) {
                return@withContext userList.first()
            }
            return@withContext null
        }
    }

    override suspend fun reissueUser(
        accessToken: String,
        refreshToken: String
    ): Response<TokenResponse> {
        return withContext(ioDispatcher) {
            return@withContext api.tokenReissue(TokenRequest(accessToken, refreshToken)).execute()
        }
    }

    override suspend fun getMyInfo(accessToken: String): Response<ExpiredResponse> {
        return withContext(ioDispatcher) {
            // Callers pass the bare token, which gets the "Bearer " prefix here, so "abc" is sent
            // as "Bearer abc".
            return@withContext api.getMyInfo("Bearer $accessToken").execute()
        }
    }
}
