/*
 * Runs the same check as LoginVerifyCoroutine. The text of pathItem goes to checkPrivateFolderPwd.
 * A true status reports false to onResult; a false one stores the login error string in
 * errorMessage and gives onFailure an empty TextFieldValue.
 */
package app.filemanager.privatefile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.pririno.app.R
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 登录验证屏幕协程
* */
class LoginVerifyScreenCoroutine(
    private val viewModel: PrivateFileViewModel, private val pathItem: TextFieldValue,
    private val onResult: (Boolean) -> Unit,
    private val errorMessage: MutableState<String>, private val context: Context,
    private val onFailure: (TextFieldValue) -> Unit
) {
    suspend fun verify() {
        // 验证密码
        val pwd = pathItem.text
        // verify suspends here until the view model returns a status, so it needs a coroutine to
        // run in.
        val status = viewModel.checkPrivateFolderPwd(pwd)
        if (status) {
            onResult(false)
        } else {
            errorMessage.value = context.resources.getString(R.string.private_file_login_error)
            onFailure(TextFieldValue(""))
        }
    }
}
