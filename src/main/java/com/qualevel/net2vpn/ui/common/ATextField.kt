/*
 * Reusable Compose text inputs, each routed through ABaseTextField, which forwards everything to a
 * Material 3 OutlinedTextField styled with the theme's primary color. ATextField and
 * APasswordTextField fill the width and pass edits back through the caller's onValueChange, so the
 * caller owns the text state. APasswordTextField also keeps its own masking flag. ABlockTextField
 * and DropDownTextField are read-only displays that discard edits and take their size from the
 * caller's modifier.
 */
package com.qualevel.net2vpn.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import com.qualevel.net2vpn.ui.theme.primaryColor

/**
 * Folds keyboardType and imeAction into one KeyboardOptions. The field is never forced to one
 * line, so maxLines alone limits growth; the default Int.MAX_VALUE lets it expand without limit.
 */
@Composable
fun ABaseTextField(
    modifier: Modifier = Modifier,
    // Outlined colors using the theme's primary color for cursor, focused border and focused label
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        cursorColor = primaryColor,
        focusedBorderColor = primaryColor,
        unfocusedBorderColor = Color(0xFFBBBBBB),
        focusedLabelColor = primaryColor
    ),
    label: String?,
    keyboardType: KeyboardType,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    isError: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = Int.MAX_VALUE,
    value: String,
    onValueChange: (String) -> Unit
)
{
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        label = label?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = keyboardActions,
        singleLine = false,
        maxLines = maxLines,
        colors = colors
    )
}

/**
 * Full-width password input whose masking can be toggled by the user while the text stays owned by
 * the caller.
 */
@Composable
fun APasswordTextField(
    label: String? = "",
    isError: Boolean = false,
    enabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    value: String,
    onValueChange: (String) -> Unit
)
{
    // The flag starts false, so text begins masked, and rememberSaveable keeps the choice across
    // recreation. The same flag picks both the icon and the transformation: false gives
    // PasswordVisualTransformation and VisibilityOff, true gives no transformation and Visibility.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    ABaseTextField(
        modifier = Modifier.fillMaxWidth(),
        label = label,
        keyboardType = KeyboardType.Password,
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible })
            {
                Icon(
                    imageVector = if (passwordVisible) Icons.Filled.Visibility
                        else Icons.Filled.VisibilityOff,
                    contentDescription = ""
                )
            }
        },
        visualTransformation = if (passwordVisible) VisualTransformation.None
                               else PasswordVisualTransformation(),
        isError = isError,
        enabled = enabled,
        imeAction = imeAction,
        keyboardActions = keyboardActions,
        maxLines = maxLines,
        value = value,
        onValueChange = onValueChange
    )
}

/**
 * Plain full-width text input with the text keyboard. Apart from keyboardType and the trailing
 * icon, it passes the same options to the base field as the password variant.
 */
@Composable
fun ATextField(
    label: String? = "",
    isError: Boolean = false,
    enabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = Int.MAX_VALUE,
    value: String,
    onValueChange: (String) -> Unit
)
{
    ABaseTextField(
        modifier = Modifier.fillMaxWidth(),
        label = label,
        keyboardType = KeyboardType.Text,
        isError = isError,
        enabled = enabled,
        imeAction = imeAction,
        keyboardActions = keyboardActions,
        maxLines = maxLines,
        value = value,
        onValueChange = onValueChange
    )
}

/**
 * Shows an empty field with a no-op callback, so typing in the preview changes nothing.
 */
@Preview
@Composable
fun previewATextField()
{
    ATextField(
        value = "",
        onValueChange = {}
    )
}

/**
 * Read-only display of value at the caller's size; the no-op callback means only a new value from
 * the caller changes what is shown.
 */
@Composable
fun ABlockTextField(
    modifier: Modifier = Modifier,
    label: String? = "",
    value: String
)
{
    ABaseTextField(
        modifier = modifier,
        label = label,
        keyboardType = KeyboardType.Text,
        readOnly = true,
        value = value,
        onValueChange = {}
    )
}

/**
 * Read-only field with a drop-down arrow. The icon is not clickable here, so opening any menu must
 * be handled by the caller around this field.
 */
@Composable
fun DropDownTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = "",
    value: String,
)
{
    ABaseTextField(
        modifier = modifier,
        label = label,
        keyboardType = KeyboardType.Text,
        trailingIcon = {
            Icon(
                Icons.Filled.ArrowDropDown,
                contentDescription = ""
            )
        },
        enabled = enabled,
        readOnly = true,
        value = value,
        onValueChange = {}
    )
}
