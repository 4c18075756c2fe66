package com.qualevel.net2vpn

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.qualevel.net2vpn.backend.BackendServer
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import de.blinkt.openvpn.api.OpenVPNStandInService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * The host's part of a start, as the launcher and Android would do it: the replacement backend on
 * localhost, the OpenVPN stand-in bound, then AtlasVPNActivity from the launcher intent.
 */
object AppHost {
    val backend: BackendServer by lazy {
        BackendServer().also { System.setProperty("net2vpn.api.url", it.url) }
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Binds the stand-in, through [wrap] where a test wants to see and drive the calls. */
    fun <T : IBinder> bindOpenVpn(wrap: (IOpenVPNAPIService) -> T): T {
        // The user has allowed VPNs before, unless a test says otherwise.
        ShadowVpnService.setPrepareResult(null)
        val standIn = Robolectric.setupService(OpenVPNStandInService::class.java).onBind(null)
        val bound = wrap(IOpenVPNAPIService.Stub.asInterface(standIn))
        val intent = Intent(IOpenVPNAPIService::class.java.name).setPackage(app.packageName)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, OpenVPNStandInService::class.java), bound
        )
        return bound
    }

    private val scenarios = mutableListOf<ActivityScenario<AtlasVPNActivity>>()

    fun launch(): ActivityScenario<AtlasVPNActivity> {
        backend
        return ActivityScenario.launch<AtlasVPNActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            .also { scenarios += it }
    }

    /** Ends every activity a test started, so that none of their work runs into the next test. */
    fun closeAll() {
        scenarios.forEach { it.close() }
        scenarios.clear()
    }
}

/** Passes every call on to the stand-in and keeps what a test checks. */
class ServiceSpy(private val standIn: IOpenVPNAPIService) : IOpenVPNAPIService.Stub() {
    val callbacks = mutableListOf<IOpenVPNStatusCallback>()
    val configs = mutableListOf<String>()
    var disconnects = 0

    override fun prepare(packageName: String?) = standIn.prepare(packageName)
    override fun startVPN(config: String) = standIn.startVPN(config).also { configs += config }
    override fun disconnect() = standIn.disconnect().also { disconnects++ }
    override fun registerStatusCallback(callback: IOpenVPNStatusCallback) {
        callbacks += callback
        standIn.registerStatusCallback(callback)
    }

    /** Reports a state the way the service does, through the callback the app registered. */
    fun report(state: String, message: String = "") = callbacks.last().newStatus("", state, message, state)
}

/** Waits for [condition], running what the app posted to the main thread meanwhile. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

fun ComposeTestRule.signIn(id: String = "demo", pw: String = "demo1234") {
    // The fields stay disabled while the start's token check runs.
    waitUntil(10_000) { onAllNodes(hasText("ID") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    if (id.isNotEmpty()) onNodeWithText("ID").performTextInput(id)
    onNodeWithText("PASSWORD").performTextInput(pw)
    onNodeWithText("Login").performClick()
}

/** From the main screen: opens the server list, taps [name] and waits for the main screen. */
fun ComposeTestRule.selectServer(name: String) {
    onNodeWithText("Server:").performClick()
    waitForText(name)
    onNodeWithText(name).performClick()
    waitForNoText("Select List")
    waitForText(name)
    waitForIdle()
}

/** Signs in as [id] and waits for the main screen. */
fun ComposeTestRule.startSignedIn(id: String = "demo", pw: String = "demo1234") {
    signIn(id, pw)
    waitForText("VPN START")
}
