package app.filemanager.privatefile

import android.content.Context
import androidx.compose.ui.text.input.TextFieldValue

internal fun PasswordConfirmAction(
    isPasswordSet: Boolean,
    password: TextFieldValue,
    confirmPassword: TextFieldValue,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onPasswordError: (String) -> Unit,
    context: Context,
    onPasswordSaved: (TextFieldValue) -> Unit,
    onValidChange: (Boolean) -> Unit,
): () -> Unit = {
    if (isPasswordSet) {
        // The two entries must match exactly, and the password is handed on before onSubmit runs.
        if (password.text == confirmPassword.text) {
            onPasswordChange(password.text)
            onSubmit()
        } else {
            // Confirm-password error message
            onPasswordError(context.resources.getString(2131952113))
            // Clears the entry after a mismatch.
            onPasswordSaved(TextFieldValue(""))
        }
    } else {
        // With no password set, a click only reports the input as valid.
        onValidChange(true)
    }
}
