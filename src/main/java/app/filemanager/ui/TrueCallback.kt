/*
 * Adapts a Boolean callback into a zero-argument one that always passes true.
 */
package app.filemanager.ui

class TrueCallback(private val onResult: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onResult(true)
    }
}
