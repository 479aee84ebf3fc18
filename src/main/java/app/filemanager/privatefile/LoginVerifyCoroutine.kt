/*
 * Checks the text of pathItem with checkPrivateFolderPwd and routes the outcome. A true status
 * reports false to onResult; otherwise the login error string is stored in errorMessage and
 * onFailure receives an empty field value.
 */
package app.filemanager.privatefile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.pririno.app.R
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 登录验证协程
* */
class LoginVerifyCoroutine(
    private val viewModel: PrivateFileViewModel, private val pathItem: TextFieldValue,
    private val onResult: (Boolean) -> Unit,
    private val errorMessage: MutableState<String>, private val context: Context,
    private val onFailure: (TextFieldValue) -> Unit
) {
    /**
     * verify is suspending, so it must be called from a coroutine, as LaunchLoginVerify does.
     */
    suspend fun verify() {
        val pwd = pathItem.text
        val status = viewModel.checkPrivateFolderPwd(pwd)
        if (status) {
            onResult(false)
        } else {
            errorMessage.value = context.resources.getString(R.string.private_file_login_error)
            // onFailure receives a blank value, and none of the text from pathItem is passed back.
            onFailure(TextFieldValue(""))
        }
    }
}
