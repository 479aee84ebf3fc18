package app.torrevik

import androidx.compose.runtime.MutableState

/** Stores the new text into [urlState]. */
class UrlTextChangeHandler(private val urlState: MutableState<String>) :
    (String) -> Unit {
    /**
     * Replaces the whole text as is, including empty input.
     */
    override fun invoke(value: String) { urlState.value = value }
}
