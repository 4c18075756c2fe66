/*
 * Tests the use cases directly, outside any activity. In-memory fakes serve as the preferences and
 * user repositories, Retrofit clients point at the replacement backend, a closed port or a one-off
 * local HTTP server, and an in-memory Room database takes a downloaded user. The rules checked
 * cover reissue retries and refusals, a refused login, the selected server's round trip and the
 * server list's two paths.
 */
package com.qualevel.net2vpn.domain.usecase

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevel.net2vpn.AppHost
import androidx.room.Room
import com.qualevel.net2vpn.domain.api.RetrofitAPI
import com.qualevel.net2vpn.domain.database.AppDatabase
import com.qualevel.net2vpn.domain.model.request.LoginRequest
import com.qualevel.net2vpn.domain.model.response.ExpiredResponse
import com.qualevel.net2vpn.domain.model.response.LoginResponse
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import com.qualevel.net2vpn.domain.model.response.TokenResponse
import com.qualevel.net2vpn.domain.repository.PreferencesRepository
import com.qualevel.net2vpn.domain.repository.UserRepository
import com.qualevel.net2vpn.domain.user.User
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Keeps preferences in a map, so removing one key leaves the others; a key never saved gives null.
 */
private class MemoryPreferences : PreferencesRepository {
    val values = mutableMapOf<Preferences.Key<*>, Any?>()
    override suspend fun <T> saveByKey(key: Preferences.Key<T>, value: T) { values[key] = value }
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> loadByKey(key: Preferences.Key<T>): T? = values[key] as T?
    override suspend fun <T> removeKey(key: Preferences.Key<T>) { values.remove(key) }
}

/**
 * The login and reissue lambdas come from each test; the defaults throw, so an unexpected call
 * fails the test.
 */
private class MemoryUsers(
    var user: User?,
    private val login: (String, String) -> Response<LoginResponse> = { _, _ -> error("unused") },
    private val reissue: () -> Response<TokenResponse> = { error("unused") },
) : UserRepository {
    // Rises before reissue() runs, so attempts whose lambda throws are counted too.
    var reissueCalls = 0
    override suspend fun login(id: String, pw: String) = login.invoke(id, pw)
    // Replaces the whole user, so the tests read ovpn back to see that a reissue kept the profile.
    override suspend fun saveUser(accessToken: String?, refreshToken: String?, ovpn: String?) {
        user = User(accessToken, refreshToken, ovpn)
    }
    override suspend fun deleteUser() { user = null }
    override suspend fun loadUser() = user
    override suspend fun getMyInfo(accessToken: String): Response<ExpiredResponse> = error("unused")
    override suspend fun reissueUser(accessToken: String, refreshToken: String): Response<TokenResponse> {
        reissueCalls++
        return reissue()
    }
}

private fun api(url: String): RetrofitAPI = Retrofit.Builder().baseUrl(url)
    .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitAPI::class.java)

@RunWith(RobolectricTestRunner::class)
class UseCaseRulesTest {
    private val stored = User("old-access", "old-refresh", "profile")

    @Test
    fun reissueRetriesThrownErrorsUpToFourAttemptsAndKeepsTheProfile() = runBlocking {
        // Three thrown failures, then success: four attempts, the new pair saved with the old
        // profile and onReissue called once.
        var failures = 3
        val users = MemoryUsers(stored, reissue = {
            if (failures-- > 0) throw IOException("down")
            Response.success(TokenResponse("new-access", "new-refresh"))
        })
        var reissued = 0
        LoadUserAndReissueUseCase(users)(onReissue = { reissued++ })
        assertEquals(4, users.reissueCalls)
        assertEquals(1, reissued)
        assertEquals("new-refresh", users.user!!.refreshToken)
        assertEquals("profile", users.user!!.ovpn)

        // When every attempt throws it stops after four and keeps the old tokens; reissued stays 1
        // from the first run.
        val alwaysDown = MemoryUsers(stored, reissue = { throw IOException("down") })
        LoadUserAndReissueUseCase(alwaysDown)(onReissue = { reissued++ })
        assertEquals(4, alwaysDown.reissueCalls)
        assertEquals(1, reissued)
        assertEquals("old-refresh", alwaysDown.user!!.refreshToken)
    }

    @Test
    fun refusedReissueEndsAtOnceAndKeepsTheStoredUser() = runBlocking {
        // A 401 is a response, not a throw, so it ends after one attempt with no onReissue and the
        // stored user untouched.
        val users = MemoryUsers(stored, reissue = { Response.error(401, "{}".toResponseBody()) })
        var reissued = false
        LoadUserAndReissueUseCase(users)(onReissue = { reissued = true })
        assertEquals(1, users.reissueCalls)
        assertEquals(false, reissued)
        assertEquals(stored, users.user)
    }

    @Test
    fun refusedLoginReportsTheServersErrorAndStoresNothing() = runBlocking {
        AppHost.backend
        // The login goes to the real backend, so onFailure receives the server's error body, which
        // holds an error field.
        val users = MemoryUsers(null, login = { id, pw -> api(AppHost.backend.url).login(LoginRequest(id, pw)).execute() })
        var failure: String? = null
        LoginAndSaveUserUseCase(users)("demo", "wrong", onSuccess = { }, onFailure = { failure = it })
        assertTrue(failure!!.contains("\"error\""))
        assertNull(users.user)
    }

    @Test
    fun selectedServerRoundTripsAndAnyMissingKeyGivesNothing() = runBlocking {
        val preferences = MemoryPreferences()
        // Removing only the isp key makes the load give null rather than a server with a missing
        // field.
        val server = ServerResponse(7, "Korea", "Example Telecom", "Seoul 01", "192.0.2.10", 1194)
        SaveSelectedServerUseCase(preferences)(server)
        assertEquals(server, LoadSelectedServerUseCase(preferences)())
        preferences.removeKey(stringPreferencesKey("selectedServer.isp"))
        assertNull(LoadSelectedServerUseCase(preferences)())
    }

    @Test
    fun serverListLoadsFromTheServerAndADownServerCallsOnError() {
        var servers: List<ServerResponse>? = null
        // Not wrapped in runBlocking, so onSuccess must run before the call returns for servers to
        // be set by the next line.
        LoadServersUseCase(api(AppHost.backend.url))(onSuccess = { servers = it }, onError = { })
        assertEquals(listOf("Seoul 01", "Tokyo 01", "Frankfurt 01"), servers!!.map { it.name })

        // Binding port 0 and closing the socket yields a port nothing listens on, so the request
        // fails and onError runs.
        val closedPort = ServerSocket(0).use { it.localPort }
        var failed = false
        LoadServersUseCase(api("http://127.0.0.1:$closedPort/"))(onSuccess = { servers = it }, onError = { failed = true })
        assertTrue(failed)
    }

    @Test
    fun downloadedUserIsSavedToTheDatabase() {
        // Answers any path starting with /hello with status 200 and one user's JSON.
        val hello = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/hello") { exchange ->
                val body = """{"accessToken":"a","refreshToken":"r","ovpn":"profile"}""".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val database = Room.inMemoryDatabaseBuilder(AppHost.app, AppDatabase::class.java).allowMainThreadQueries().build()
        var downloaded: User? = null
        runBlocking {
            // runBlocking waits for work the use case launches in the given scope before the
            // server stops.
            DownloadAndSaveUserUseCase(api("http://127.0.0.1:${hello.address.port}/"), database)(this, onSuccess = { downloaded = it }, onError = { })
        }
        hello.stop(0)
        assertEquals("profile", downloaded?.ovpn)
        assertEquals(listOf("profile"), database.userDao().getAll().map { it.ovpn })
    }
}
