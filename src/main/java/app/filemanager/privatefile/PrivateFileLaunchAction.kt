/*
 * A no-argument callable that runs LoginVerifyScreenCoroutine's verify step in the given coroutine
 * scope, handing over every value it was built with.
 */
package app.filemanager.privatefile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivateFileLaunchAction(val coroutineScope:CoroutineScope, val viewModel: PrivateFileViewModel, val inputValue:TextFieldValue, val onResult: (Boolean)->Unit, val pathState:MutableState<String>, val context:Context, val onInputChange:(TextFieldValue)->Unit ): Function0<Unit> {
    override fun invoke(){

        // The IO dispatcher keeps verification off the main thread, and invoke returns at once.
        // inputValue is the value captured at construction, not read again when invoked.
        coroutineScope.launch(Dispatchers.IO) {

            LoginVerifyScreenCoroutine(viewModel,inputValue,onResult,pathState,context,onInputChange).verify()
        }
    }

}
