/*
 * Function object that passes state 2 to the given callback each time it is invoked.
 */
package app.torrevik

class DismissAction(private val onDismiss: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss(2)
    }
}
