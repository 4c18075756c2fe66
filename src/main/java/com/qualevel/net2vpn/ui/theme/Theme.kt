package com.qualevel.net2vpn.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The app's one accent colour: buttons, icons and focused text fields.
val primaryColor = Color(0xFF1E5AC8)

@Composable
fun AtlasVPNTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = primaryColor), content = content)
}
