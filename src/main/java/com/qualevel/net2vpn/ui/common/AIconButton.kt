/*
 * Draws a 40dp-high, full-width, rounded surface in the primary colour with the icon centred in
 * it, and calls onClick on a tap only while enabled is true.
 */
package com.qualevel.net2vpn.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.qualevel.net2vpn.ui.theme.primaryColor

@Composable
fun AIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    // The lambda is rebuilt when enabled or onClick changes. A tap while disabled does nothing,
    // but clickable itself stays enabled, so the surface still reacts to touches.
    val onClickWrapper = remember(enabled, onClick) { { if (enabled) onClick() } }

    // The caller's modifier comes first, so it sits outside the fixed 40dp height and full width.
    Surface(
        modifier = modifier
            .height(40.dp)
            .fillMaxWidth()
            .clickable(onClick = onClickWrapper),
        shape = RoundedCornerShape(4.dp),
        color = primaryColor,
        shadowElevation = 4.dp,
    ) {
        // The Row centres the icon content both ways, and several composables emitted by icon are
        // laid out side by side.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()
        }
    }
}
