/*
 * Checks the server list through the activity: setUp binds the spied OpenVPN service, launches and
 * signs in as the default user, so each test starts on the main screen. One test checks the rows
 * and the back arrow; the other checks that the chosen server survives a restart.
 */
package com.qualevel.net2vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeActivities() = AppHost.closeAll()

    private lateinit var scenario: ActivityScenario<AtlasVPNActivity>

    @Before
    fun start() {
        AppHost.bindOpenVpn(::ServiceSpy)
        scenario = AppHost.launch()
        compose.startSignedIn()
    }

    @Test
    fun serverCardOpensOneRowPerServerAndBackArrowReturns() {
        compose.onNodeWithText("Server:").performClick()
        compose.waitForText("Seoul 01")
        for (text in listOf("Select List", "Korea · Example Telecom", "Tokyo 01", "Frankfurt 01")) {
            compose.onNodeWithText(text).assertIsDisplayed()
        }
        // The back arrow is matched only by its empty content description, so a second node with
        // that description on this screen would make the lookup fail.
        compose.onNodeWithContentDescription("").performClick()
        compose.waitForNoText("Select List")
        compose.onNodeWithText("VPN START").assertIsDisplayed()
    }

    @Test
    fun selectedServerShowsOnMainAlsoAfterRestart() {
        compose.selectServer("Tokyo 01")
        compose.onNodeWithText("Tokyo 01").assertIsDisplayed()
        compose.onNodeWithText("서버를 선택해 주세요.").assertDoesNotExist()
        // Closing and relaunching shows the choice is kept outside the activity; closeActivities
        // also closes the second scenario.
        scenario.close()
        AppHost.launch()
        compose.waitForText("VPN START")
        compose.waitForText("Tokyo 01")
    }
}
