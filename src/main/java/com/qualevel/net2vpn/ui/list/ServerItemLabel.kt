package com.qualevel.net2vpn.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.qualevel.net2vpn.domain.model.response.ServerResponse

/**
 * A server row's text: the name beside its online dot, then country and ISP. The colours are set
 * here, since the button's content colour is meant for a coloured background, not its white.
 */
@Composable
fun ServerItemLabel(server: ServerResponse) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OnlineComponent()
            Spacer(Modifier.width(4.dp))
            Text(text = server.name, color = Color(0xFF444444), fontSize = 14.sp)
        }
        Text(text = "${server.country} · ${server.isp}", color = Color.Gray, fontSize = 12.sp)
    }
}
