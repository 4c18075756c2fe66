package com.qualevel.net2vpn.ui.list

import androidx.navigation.NavController
import com.qualevel.net2vpn.domain.model.response.ServerResponse

// 서버를 저장한 후 이전 화면으로 돌아감
internal class ServerItemClickAction(
    private val viewModel: ServerListViewModel,
    private val server: ServerResponse,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Navigation runs only inside the select callback, after the server is saved.
        viewModel.selectServer(server) {
            navController.popBackStack()
        }
    }
}
