/*
 * Change handler that stores each new title value, cursor and selection included, in the shared
 * title state.
 */
package app.bookmark.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TitleStateUpdater(
    private val titleState: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        titleState.value = it
    }
}
