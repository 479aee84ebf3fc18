/*
 * Keyboard action handler that hides the software keyboard; a null controller makes it do nothing,
 * and the action scope is ignored.
 */
package app.bookmark.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalComposeUiApi::class)
internal class HideKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?,
) : (KeyboardActionScope) -> Unit {

    override fun invoke(it: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
