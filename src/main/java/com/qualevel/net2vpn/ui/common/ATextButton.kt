/*
 * Draws a full-width, 40 dp rounded button with a shadow and bold white centered text, using the
 * primary theme color unless another is passed. The enabled flag only gates the callback inside
 * the click handler.
 */
package com.qualevel.net2vpn.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.qualevel.net2vpn.ui.theme.primaryColor

@Composable
fun ATextButton(
    text: String,
    enabled: Boolean = true,
    color: Color = primaryColor,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .clickable {
                // A disabled button still receives clicks and looks the same as an enabled one;
                // the only difference is that onClick is skipped.
                if (enabled) onClick()
            },
        shape = RoundedCornerShape(8.dp),
        color = color,
        shadowElevation = 4.dp
    ) {
        // The Row arranges and aligns its content to the center, so the single text sits in the
        // middle of the button.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text color is always white whatever background color is passed, so the chosen
            // color needs to contrast with white.
            Text(text = text, fontSize = 12.sp, color = Color.White, fontWeight = FontWeight.Bold)
        }
    }
}
