/*
 * Renders one entry of a server list as a full-width white elevated button. The list, view model
 * and nav controller are held once, so one instance can draw any row by index through invoke. The
 * button's label comes from ServerItemLabel for that entry. Its click handler is built by
 * ServerItemClickAction from the view model, the entry and the nav controller.
 */
package com.qualevel.net2vpn.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.qualevel.net2vpn.domain.model.response.ServerResponse

class ServerItemContent(
    private val items: List<ServerResponse>,
    private val viewModel: ServerListViewModel,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val item = items[index]

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // ServerItemClickAction(...) is passed straight as onClick, so its result must be a ()
            // -> Unit. A new one is built each time this item recomposes.
            ElevatedButton(
                onClick = ServerItemClickAction(viewModel, item, navController),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                content = {
                    ServerItemLabel(item)
                }
            )
        }
    }
}
