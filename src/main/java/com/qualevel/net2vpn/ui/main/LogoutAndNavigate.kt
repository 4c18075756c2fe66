/*
 * Wraps the logout-then-navigate sequence as a () -> Unit, so a composable can pass it straight to
 * a click handler.
 */
package com.qualevel.net2vpn.ui.main

import androidx.navigation.NavController

// 로그아웃 후 백스택을 비우고 로그인 화면으로 이동
internal class LogoutAndNavigate(
    private val vpnViewModel: OVPNViewModel,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        vpnViewModel.logout {
            navController.navigate("login") {
                popUpTo(0)
            }
        }
    }
}
