/*
 * Immutable status snapshot; MainScreen compares its status field with "NOPROCESS".
 */
package com.qualevel.net2vpn.ui.main

data class VPNState(
    val status: String,
    val message: String,
    val level: String
)
