/*
 * Adapts a Context into a (String) -> Unit that shows each message as a short toast.
 */
package com.qualevel.net2vpn.ui.main

import android.content.Context
import android.widget.Toast

internal class ToastShower(private val context: Context) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
