/*
 * Checks the first screen on a fresh start: with the spied OpenVPN service bound and no signed-in
 * user, the launcher intent shows the slogan, both fields and the Login button, and the logo
 * drawable loads.
 */
package com.qualevel.net2vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeActivities() = AppHost.closeAll()

    @Test
    fun launcherIntentShowsLoginScreen() {
        AppHost.bindOpenVpn(::ServiceSpy)
        AppHost.launch()
        compose.waitForText("Login")
        assertNotNull(AppHost.app.getDrawable(R.drawable.logo))
        for (text in listOf("Experience Freedom Online with Net2VPN", "ID", "PASSWORD", "Login")) {
            compose.onNodeWithText(text).assertIsDisplayed()
        }
    }
}
