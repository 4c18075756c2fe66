/*
 * Upload and download rates held as display strings, with zero-rate defaults.
 */
package com.qualevel.net2vpn.ui.main

data class VPNTraffic(
    val upTraffic: String = "0.00 kbit/s",
    val downTraffic: String = "0.00 kbit/s"
)
