/*
 * Draws a full-screen server picker: a back arrow over a centred title, then a lazy list with one
 * row per server in the view model's state. The screen collects ServerListViewModel.uiState, so
 * each new state recomposes the list. For every row it hands the whole server list, the view model
 * and the NavController to ServerItemContent, together with the row index. The route constant
 * names this screen for navigation.
 */
package com.qualevel.net2vpn.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.qualevel.net2vpn.ui.common.clickableWithoutRipple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ServerListScreen {
    /**
     * Routes are matched as plain strings, so any destination or navigate call for this screen
     * must use this same value.
     */
    const val route = "server_list"
}

/**
 * The default argument gets the view model through Hilt, so callers usually pass only the
 * NavController.
 */
@Composable
fun ServerListScreen(navController: NavController, model: ServerListViewModel = hiltViewModel()) {
    // collectAsState is called without an initial value, so uiState must be a StateFlow; each new
    // value recomposes the code that reads uiState.
    val uiState by model.uiState.collectAsState()

    Column(
        modifier = Modifier
            .padding(20.dp, 20.dp)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // The arrow and the title Row overlap inside the Box, and the Row spans the full width, so
        // the title is centred on the screen rather than in the space after the arrow.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                imageVector = Icons.Rounded.KeyboardArrowLeft,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(top = 2.dp)
                    .size(24.dp)
                    .clickableWithoutRipple(
                        onClick = {
                            CoroutineScope(Dispatchers.Main).launch {
                                navController.popBackStack()
                            }
                        }
                    )
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Select List",
                    fontSize = 22.sp,
                    textAlign = TextAlign.Start
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // servers is read inside the LazyColumn builder, so a new server list from the state
        // changes the item count; an empty list draws no rows.
        LazyColumn() {
            val servers = uiState.serverList
            // ServerItemContent returns a function that is called right away with the item scope
            // and the index, for each index from 0 to servers.size minus 1.
            items(servers.size) { index ->
                ServerItemContent(servers, model, navController)(this, index)
            }
        }
    }
}

/**
 * Draws a green 8dp dot centred in a 12dp box; the 6dp corner radius is more than half the size,
 * so the shape is drawn as a circle.
 */
@Composable
fun OnlineComponent() {
    Box(
        modifier = Modifier
            .size(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier.size(8.dp),
            shape = RoundedCornerShape(6.dp),
            color = Color(0xFF4CAF50),
            content = {}
        )
    }
}
