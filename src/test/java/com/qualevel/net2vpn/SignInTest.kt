/*
 * Tests sign-in through the activity against the replacement backend. A good login stores tokens
 * and profile in Room and opens the main screen, and a refused or empty-ID login shows both error
 * rows. A later start reissues the stored tokens, and the licence check shows the expiry message.
 * setUp binds the spied service and launches, but leaves signing in to each test.
 */
package com.qualevel.net2vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import com.qualevel.net2vpn.domain.api.RetrofitModule
import com.qualevel.net2vpn.domain.database.AppDatabase
import com.qualevel.net2vpn.domain.model.request.TokenRequest
import com.qualevel.net2vpn.domain.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import androidx.test.core.app.ActivityScenario
import org.junit.Before
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeActivities() = AppHost.closeAll()

    private lateinit var scenario: ActivityScenario<AtlasVPNActivity>

    @Before
    fun start() {
        AppHost.bindOpenVpn(::ServiceSpy)
        scenario = AppHost.launch()
    }

    /**
     * Opens the database file named net2vpn.db on each call and closes it after reading, so each
     * poll sees the rows as stored at that moment.
     */
    private fun storedUsers(): List<User> {
        val database = Room.databaseBuilder(AppHost.app, AppDatabase::class.java, "net2vpn.db")
            .allowMainThreadQueries().build()
        return database.userDao().getAll().also { database.close() }
    }

    // The login callback navigates before the user is saved, so the test waits for the row.
    private fun storedUser(): User {
        compose.waitUntil(10_000) { storedUsers().size == 1 }
        return storedUsers().single()
    }

    @Test
    fun loginStoresTokensAndProfileAndShowsMainScreen() {
        compose.startSignedIn()
        val user = storedUser()
        assertTrue(user.ovpn!!.startsWith("client"))
        assertNotNull(user.refreshToken)
    }

    @Test
    fun refusedLoginShowsBothErrorRowsAndTypingClearsEach() {
        compose.signIn(pw = "wrong")
        compose.waitForText("아이디를 확인해 주세요.")
        compose.onNodeWithText("패스워드를 확인해 주세요.").assertIsDisplayed()
        // Typing in one field clears only that field's error row, so the password row must still
        // show after the ID is edited.
        compose.onNodeWithText("ID").performTextInput("x")
        compose.onNodeWithText("아이디를 확인해 주세요.").assertDoesNotExist()
        compose.onNodeWithText("패스워드를 확인해 주세요.").assertIsDisplayed()
        compose.onNodeWithText("PASSWORD").performTextInput("x")
        compose.onNodeWithText("패스워드를 확인해 주세요.").assertDoesNotExist()

        // An empty ID is refused the same way.
        compose.onNodeWithText("ID").performTextClearance()
        // Only the correct password is typed after clearing, so this refusal can come only from
        // the empty ID.
        compose.onNodeWithText("PASSWORD").performTextClearance()
        compose.onNodeWithText("PASSWORD").performTextInput("demo1234")
        compose.onNodeWithText("Login").performClick()
        compose.waitForText("아이디를 확인해 주세요.")
        compose.onNodeWithText("패스워드를 확인해 주세요.").assertIsDisplayed()
        compose.onNodeWithText("VPN START").assertDoesNotExist()
    }

    @Test
    fun nextStartReissuesTheStoredTokensAndGoesToMain() {
        compose.startSignedIn()
        val first = storedUser()
        scenario.close()
        AppHost.launch()
        compose.waitForText("VPN START")
        assertNotEquals(first.refreshToken, storedUser().refreshToken)
        // Sends the first pair straight to the backend; the 401 shows that pair is refused once
        // the second launch has reissued.
        val old = RetrofitModule.retrofitAPI()
            .tokenReissue(TokenRequest(first.accessToken!!, first.refreshToken!!)).execute()
        assertEquals(401, old.code())
        assertEquals(first.ovpn, storedUser().ovpn)
    }

    @Test
    fun licenceFromTheServerShowsExpired() {
        compose.startSignedIn()
        compose.waitForIdle()
        // Waits past idle because waitForIdle does not wait for work off the compose rule's clock,
        // such as the licence request.
        Thread.sleep(500)
        compose.onNodeWithText("라이센스 기간이 만료 되었습니다.").assertIsDisplayed()
    }
}
