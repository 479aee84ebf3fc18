/*
 * A click handler that starts a coroutine on the IO dispatcher in the given scope. It hands all of
 * its arguments to LoginVerifyCoroutine, whose verify call checks the typed text.
 */
package app.filemanager.privatefile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
* 启动登录验证
* */
class LaunchLoginVerify(
    private val scope: CoroutineScope,
    private val viewModel: PrivateFileViewModel,
    private val pathItem: TextFieldValue,
    private val onResult: (Boolean) -> Unit,
    private val errorMessage: MutableState<String>,
    private val context: Context,
    private val onFailure: (TextFieldValue) -> Unit
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        // With Dispatchers.IO, the calls to onResult and onFailure and the write to errorMessage
        // all run on an IO thread, not on the caller's thread.
        scope.launch(Dispatchers.IO) {
            val coroutine = LoginVerifyCoroutine(
                viewModel,
                pathItem,
                onResult,
                errorMessage,
                context,
                onFailure
            )
            coroutine.verify()
        }
    }
}
