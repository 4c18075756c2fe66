package com.qualevel.net2vpn

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on its host here, Robolectric: the replacement backend, the OpenVPN stand-in
 * bound, AtlasVPNActivity from the launcher intent; saves what it shows to target/. Run by the
 * README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AtlasVPNStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        AppHost.bindOpenVpn { it.asBinder() }
        val scenario = AppHost.launch()
        compose.waitForText("Login")
        compose.mainClock.advanceTimeBy(1_000)
        val file = File("target/net2vpn-start.png").absoluteFile
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Net2VPN started against ${AppHost.backend.url}; screenshot: $file")
    }
}
