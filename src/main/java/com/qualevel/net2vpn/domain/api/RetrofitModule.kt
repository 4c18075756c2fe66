package com.qualevel.net2vpn.domain.api

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule {

    /**
     * One shared client and API instance is used for the whole component.
     */
    @Singleton
    @Provides
    fun retrofitAPI(): RetrofitAPI {
        // A host-only base URL has path "/", so relative paths such as "api/login" land at the
        // root. The system property net2vpn.api.url points the app at another server.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("net2vpn.api.url", "https://app.service.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(getOkHttpClient())
            .build()
            .create(RetrofitAPI::class.java)
    }

    // OkHttpClient with request logging and the platform's default certificate checks
    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().apply {
                // BASIC logs only request and response lines, not headers or bodies.
                level = HttpLoggingInterceptor.Level.BASIC
            })
            .build()
    }
}
