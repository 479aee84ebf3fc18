/*
 * Adapts a Boolean setter into a no-argument callback that always passes false.
 */
package app.videoplayer.ui

import kotlin.Unit

class DismissCallback(private val onDismiss: (Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        onDismiss(false)
    }
}
