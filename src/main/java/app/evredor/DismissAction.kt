/*
 * Click or dismiss callback that closes a dialog by passing false to onDismiss.
 */
package app.evredor

class DismissAction(
    private val onDismiss : (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss(false)
    }
}
