/*
 * Hosts the app's VPN screens and connects them to one shared view model. On creation it observes
 * the view model's prepared intent to launch the system VPN permission prompt, binds the view
 * model's service with this activity, and then builds a Compose navigation graph that starts at
 * the login screen. The same view model instance is handed to the main screen.
 */
package com.qualevel.net2vpn

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.qualevel.net2vpn.ui.list.ServerListScreen
import com.qualevel.net2vpn.ui.login.LoginScreen
import com.qualevel.net2vpn.ui.main.MainScreen
import com.qualevel.net2vpn.ui.main.OVPNViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Main VPN application activity
 */

@AndroidEntryPoint(ComponentActivity::class)
class AtlasVPNActivity : Hilt_AtlasVPNActivity() {

    /**
     * Resolved lazily and scoped to this activity, so it survives configuration changes and stays
     * the one instance passed to MainScreen.
     */
    internal val vpnViewModel: OVPNViewModel by viewModels()

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches the started state.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                vpnViewModel.registerCallback()
            }
            vpnViewModel.registerCallback()
        }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * To establish a VPN connection to the server, the user needs to first allow this app to set up
         * a VPN connection on the device. The result callback of the launcher receives the user's
         * confirmation.
         */
        vpnViewModel.preparedIntent.observe(this) { intent ->
            intent?.let { vpnPermissionLauncher.launch(it) }
        }
        vpnViewModel.bindService(this)

        setContent {
            val controller = rememberNavController()
            MaterialTheme {
                // The mainScreen route carries a server path segment, but MainScreen here receives
                // only the view model and controller, not that argument.
                NavHost(navController = controller, startDestination = "login") {
                    composable("login") { LoginScreen(controller) }
                    composable("mainScreen/{server}") { MainScreen(vpnViewModel, controller) }
                    composable("server_list") { ServerListScreen(controller) }
                }
            }
        }
    }
}
