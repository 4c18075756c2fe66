/*
 * Shared no-op callback for parameters that need a () -> Unit.
 */
package com.qualevel.net2vpn.ui.main

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
