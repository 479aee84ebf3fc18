/*
 * Renders an outlined password field whose text the caller owns through value and onValueChange,
 * while the show/hide flag is local. The eye button hands that flag to ToggleBooleanAction, and
 * VisibilityIconContent draws from it. The visual transformation picks masked or plain drawing
 * from the flag, and the value passed in is the same either way.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Single-line password field: masked until its eye icon is tapped, marked red while showError is
 * true, and the keyboard's Done key calls onDone.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    showError: Boolean = false,
    onDone: () -> Unit,
) {
    // remember keeps the flag across recompositions but not after the field leaves the
    // composition, so it starts masked each time the field reappears.
    val visible = remember { mutableStateOf(false) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        isError = showError,
        visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        trailingIcon = {
            IconButton(onClick = ToggleBooleanAction(visible)) { VisibilityIconContent(visible) }
        },
    )
}
