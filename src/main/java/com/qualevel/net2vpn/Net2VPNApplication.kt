package com.qualevel.net2vpn

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Root of the Hilt graph.
 */
@HiltAndroidApp(Application::class)
class Net2VPNApplication : Hilt_Net2VPNApplication()
