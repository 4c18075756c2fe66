/*
 * Declares the server endpoints as Retrofit calls; Retrofit builds the implementation, and each
 * returned Call runs only when the caller executes or enqueues it.
 */
package com.qualevel.net2vpn.domain.api

import com.qualevel.net2vpn.domain.model.request.LoginRequest
import com.qualevel.net2vpn.domain.model.request.TokenRequest
import com.qualevel.net2vpn.domain.model.response.ExpiredResponse
import com.qualevel.net2vpn.domain.model.response.LoginResponse
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import com.qualevel.net2vpn.domain.model.response.TokenResponse
import com.qualevel.net2vpn.domain.user.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RetrofitAPI {
    @GET("hello")
    fun getHello(): Call<User>

    /**
     * Login and token reissue send their request objects as JSON bodies.
     */
    @POST("api/login")
    fun login(@Body loginRequest: LoginRequest): Call<LoginResponse>

    @POST("api/token/reissue")
    fun tokenReissue(@Body tokenRequest: TokenRequest): Call<TokenResponse>

    /**
     * The token string goes out verbatim as the Authorization header, so any scheme prefix must
     * already be in it.
     */
    @GET("api/myinfo")
    fun getMyInfo(@Header("Authorization") token: String): Call<ExpiredResponse>

    @GET("api/servers")
    fun getServers(): Call<List<ServerResponse>>
}
