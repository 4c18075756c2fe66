// Replacement for the VPN provider's HTTP API, which can't be had here: a small working server on
// 127.0.0.1 that serves the endpoints RetrofitAPI calls, from the accounts and servers in
// stubs/server/backend.json. It is the licence authority too: its expiry is never in the future.
package com.qualevel.net2vpn.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Loads the accounts and servers once from the JSON file when constructed, then starts serving
 * straight away on a free loopback port, so url is usable from construction until close. Login
 * hands out a random access and refresh token pair. Reissue removes the refresh token and its
 * access token before issuing a new pair, so each refresh token works only once. The myinfo
 * endpoint accepts only access tokens still held in the map.
 */
class BackendServer(dataFile: File = File("stubs/server/backend.json")) : AutoCloseable {
    private class Account(val id: String, val pw: String, val ovpn: String?)
    private class Server(val serverId: Long, val country: String, val isp: String, val name: String, val ip: String, val port: Long)
    private class Data(val accounts: List<Account>, val servers: List<Server>)

    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Data::class.java)

    // Issued tokens: access token -> account id, refresh token -> its access token.
    private val accessTokens = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/login") { post(it) { body -> login(body) } }
        createContext("/api/token/reissue") { post(it) { body -> reissue(body) } }
        createContext("/api/myinfo") { myInfo(it) }
        createContext("/api/servers") { reply(it, 200, data.servers) }
        start()
    }

    /** Base URL to give the app, e.g. http://127.0.0.1:40123/ */
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    override fun close() = http.stop(0)

    private fun login(body: JsonObject): Pair<Int, Any> {
        val account = data.accounts.firstOrNull {
            it.id == body.get("id")?.asString && it.pw == body.get("pw")?.asString
        } ?: return 401 to mapOf("error" to "아이디 또는 패스워드가 올바르지 않습니다.")
        val (access, refresh) = issue(account.id)
        return 200 to mapOf("accessToken" to access, "refreshToken" to refresh, "ovpn" to account.ovpn)
    }

    private fun reissue(body: JsonObject): Pair<Int, Any> {
        val oldAccess = refreshTokens.remove(body.get("refreshToken")?.asString ?: "")
            ?: return 401 to mapOf("error" to "invalid refresh token")
        val id = accessTokens.remove(oldAccess) ?: return 401 to mapOf("error" to "invalid refresh token")
        val (access, refresh) = issue(id)
        return 200 to mapOf("accessToken" to access, "refreshToken" to refresh)
    }

    private fun issue(id: String): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = id
        refreshTokens[refresh] = access
        return access to refresh
    }

    private fun myInfo(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token == null || !accessTokens.containsKey(token)) {
            return reply(exchange, 401, mapOf("error" to "invalid token"))
        }
        // A day before now, in UTC: not in the future whatever time zone the app reads it in.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val expiredAt = format.format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)))
        reply(exchange, 200, mapOf("ExpiredAt" to expiredAt))
    }

    private fun post(exchange: HttpExchange, handle: (JsonObject) -> Pair<Int, Any>) {
        if (exchange.requestMethod != "POST") return reply(exchange, 405, mapOf("error" to "POST only"))
        val body = runCatching {
            gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        }.getOrNull() ?: return reply(exchange, 400, mapOf("error" to "JSON body expected"))
        val (status, answer) = handle(body)
        reply(exchange, status, answer)
    }

    private fun reply(exchange: HttpExchange, status: Int, answer: Any) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
