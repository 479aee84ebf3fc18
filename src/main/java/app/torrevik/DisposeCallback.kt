/*
 * Keyboard action handler that hides the software keyboard when invoked, and does nothing if no
 * keyboard controller was supplied.
 */
package app.torrevik

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalComposeUiApi::class)
class DisposeCallback(val keyboardController: SoftwareKeyboardController?) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
