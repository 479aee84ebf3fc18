/*
 * Builds the confirm action for the password form: when isPasswordSet, it saves and submits only
 * if both fields match; otherwise it just reports the form valid.
 */
package app.filemanager.privatefile

import com.pririno.video.downloader.R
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
        if (password.text == confirmPassword.text) {
            // onPasswordChange receives the text before onSubmit is called.
            onPasswordChange(password.text)
            onSubmit()
        } else {
            // Confirm-password error message
            onPasswordError(context.resources.getString(R.string.private_file_error_pwd_mismatch))
            // On a mismatch, the saved value is reset after the error is reported.
            onPasswordSaved(TextFieldValue(""))
        }
    } else {
        onValidChange(true)
    }
}
