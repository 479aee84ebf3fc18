/*
 * When invoked, this function object always calls onDismiss with false.
 */
package app.torrevik

class DismissCallback2(private val onDismiss: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() = onDismiss(false)
}
