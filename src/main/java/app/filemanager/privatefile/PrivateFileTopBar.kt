/*
 * Builds the action-row content for the private file top bar: a single done button whose click
 * runs the password confirm action built from the current arguments. The button is enabled only
 * while isSelectionActive holds true.
 */
package app.filemanager.privatefile

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@Composable
internal fun PrivateFileTopBar(
    isPasswordSet: Boolean,
    isSelectionActive: MutableState<Boolean>,
    password: TextFieldValue,
    confirmPassword: TextFieldValue,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onPasswordError: (String) -> Unit,
    context: Context,
    onPasswordSaved: (TextFieldValue) -> Unit,
    onValidChange: (Boolean) -> Unit,
): @Composable RowScope.() -> Unit = {
    TextButton(
        modifier = Modifier.padding(end = 10.dp),
        enabled = isSelectionActive.value,
        onClick = PasswordConfirmAction(
            isPasswordSet = isPasswordSet,
            password = password,
            confirmPassword = confirmPassword,
            onPasswordChange = onPasswordChange,
            onSubmit = onSubmit,
            onPasswordError = onPasswordError,
            context = context,
            onPasswordSaved = onPasswordSaved,
            onValidChange = onValidChange,
        ),
    ) {
        Icon(Icons.Filled.Done, contentDescription = null)
    }
}
