/*
 * Holds the login form's field values, per-field error flags and loading flag, each defaulting to
 * empty or false.
 */
package com.qualevel.net2vpn.ui.login

data class LoginScreenState(
    var id: String = "",
    var password: String = "",
    var name: String = "",
    var isIdError: Boolean = false,
    var isPasswordError: Boolean = false,
    var isNameError: Boolean = false,
    var isLoading: Boolean = false,
)
