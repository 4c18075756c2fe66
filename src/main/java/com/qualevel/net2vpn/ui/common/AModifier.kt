/*
 * Adds a click handler to any modifier without a ripple or other press indication, using composed
 * so the interaction source is built inside composition.
 */
package com.qualevel.net2vpn.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.clickableWithoutRipple(onClick: () -> Unit) = composed {
    val source = MutableInteractionSource()
    // Setting indication to null is what hides the press feedback.
    clickable(
        interactionSource = source,
        indication = null,
        onClick = { onClick() }
    )
}
