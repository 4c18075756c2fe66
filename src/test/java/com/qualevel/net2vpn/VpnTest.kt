/*
 * Drives VPN start and stop on the main screen against the spied OpenVPN service. start signs in,
 * pressStart returns the toast the VPN START button raises, and ServiceSpy.report pushes states
 * through the app's registered callback. The cards are checked from those reports, and the session
 * start time in the DataStore file. Each test calls start itself, since one signs in as another
 * user and one sets the permission answer first.
 */
package com.qualevel.net2vpn

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeActivities() = AppHost.closeAll()

    private lateinit var service: ServiceSpy
    private lateinit var scenario: ActivityScenario<AtlasVPNActivity>

    private fun start(id: String = "demo", pw: String = "demo1234") {
        service = AppHost.bindOpenVpn(::ServiceSpy)
        scenario = AppHost.launch()
        compose.startSignedIn(id, pw)
    }

    private fun pressStart(): String {
        // Counts toasts before the click so the wait ends on a new toast, not one a previous press
        // left.
        val shown = ShadowToast.shownToastCount()
        compose.onNodeWithText("VPN START").performClick()
        compose.waitFor { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Reads the preferences file as raw text, so contains can only test that a key name appears; a
     * missing file gives an empty string.
     */
    private fun storedPreferences(): String =
        File(AppHost.app.filesDir, "datastore/vpn_preferences.preferences_pb").takeIf { it.exists() }?.readText() ?: ""

    @Test
    fun vpnStartAsksForServerThenRefusesExpiredLicence() {
        start()
        // With no server chosen the start is refused at once; with one chosen the demo user's
        // licence refuses it, the state stays NOPROCESS and startVPN never runs.
        assertEquals("서버를 선택해주세요.", pressStart())
        compose.selectServer("Seoul 01")
        assertEquals("라이센스가 만료되었습니다.", pressStart())
        compose.onNodeWithText("NOPROCESS").assertIsDisplayed()
        assertTrue(service.configs.isEmpty())
    }

    @Test
    fun vpnStartWithoutStoredProfileSaysSo() {
        start("noprofile", "noprofile1234")
        compose.selectServer("Seoul 01")
        assertEquals("정보를 불러올 수 없습니다.", pressStart())
    }

    @Test
    fun reportedStatusDrivesStatusTimeAndTrafficCards() {
        start()
        compose.selectServer("Seoul 01")
        service.report("CONNECTING")
        compose.waitForText("CONNECTING")
        compose.onNodeWithText("STOP").assertIsDisplayed()
        // The address after SUCCESS and a comma lands in uiState.ip, and the connect writes the
        // start time to the preferences.
        service.report("CONNECTED", "SUCCESS,192.0.2.10")
        compose.waitFor { storedPreferences().contains("vpn_start_time") }
        scenario.onActivity { assertEquals("192.0.2.10", it.vpnViewModel.uiState.value.ip) }
        compose.waitForText("00:01")
        // The rates follow the last two fields, four times each: 1500 gives 6.0 kbit/s upload and
        // 3000 gives 12.0 kbit/s download.
        service.report("TRAFFIC", "2048,4096,1500,3000")
        compose.waitForText("6.0 kbit/s")
        compose.onNodeWithText("12.0 kbit/s").assertIsDisplayed()
        service.report("NOPROCESS")
        compose.waitForText("VPN START")
        compose.waitFor { !storedPreferences().contains("vpn_start_time") }
    }

    @Test
    fun trafficIsShownInBitsPerSecondAtEachUnitStep() {
        start()
        service.report("CONNECTED", "SUCCESS,192.0.2.10")
        // Units step by 1000: 2 gives 8 bit/s with no decimal, 250000 gives 1.0 Mbit/s, 500000000
        // gives 2.0 Gbit/s, and 300000000000 stays at 1200.0 Gbit/s, the largest unit.
        for ((message, upload, download) in listOf(
            Triple("0,0,0,2", "0 bit/s", "8 bit/s"),
            Triple("0,0,250000,500000000", "1.0 Mbit/s", "2.0 Gbit/s"),
            Triple("0,0,300000000000,1000", "1200.0 Gbit/s", "4.0 kbit/s"),
        )) {
            service.report("TRAFFIC", message)
            compose.waitForText(upload)
            compose.onNodeWithText(download).assertIsDisplayed()
        }
    }

    @Test
    fun reconnectKeepsTheStoredSessionStart() {
        start()
        service.report("CONNECTED", "SUCCESS,192.0.2.10")
        compose.waitForText("00:01")
        val stored = storedPreferences()
        // A second CONNECTED must not rewrite the start: the file is unchanged and the timer keeps
        // counting from the first start.
        service.report("CONNECTED", "SUCCESS,192.0.2.10")
        compose.waitForText("00:02")
        assertEquals(stored, storedPreferences())
    }

    @Test
    fun stopDisconnectsTheService() {
        start()
        service.report("CONNECTED", "SUCCESS,192.0.2.10")
        compose.waitForText("STOP")
        compose.onNodeWithText("STOP").performClick()
        compose.waitForText("VPN START")
        assertEquals(1, service.disconnects)
    }

    @Test
    fun logoutReturnsToLoginAndNextStartStaysThere() {
        start()
        // An empty text substring matches any node with text, so this picks the clickable node
        // with an empty description and no text.
        compose.onNode(hasClickAction() and hasContentDescription("") and !hasText("", substring = true))
            .performClick()
        compose.waitForText("Login")
        scenario.close()
        AppHost.launch()
        compose.waitForText("Login")
        Thread.sleep(500)
        compose.waitForIdle()
        compose.onNodeWithText("VPN START").assertDoesNotExist()
    }

    @Test
    fun permissionIntentIsLaunchedAndItsResultRegistersTheCallback() {
        service = AppHost.bindOpenVpn(::ServiceSpy)
        val ask = Intent("android.net.vpn.PREPARE")
        // A non-null prepare result makes the app ask for permission; the spy must see no callback
        // until RESULT_OK comes back, and one at once after.
        ShadowVpnService.setPrepareResult(ask)
        scenario = AppHost.launch()
        compose.waitForText("Login")
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ask.action, started.intent.action)
            assertTrue(service.callbacks.isEmpty())
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        }
        assertTrue(service.callbacks.isNotEmpty())
    }
}
