/*
 * Holds the drop-down arrow icon as one stored composable lambda, created once and reused wherever
 * it is passed.
 */
package com.qualevel.net2vpn.ui.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsATextFieldKt {
    internal val arrowDropDownIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = ""
        )
    }
}
