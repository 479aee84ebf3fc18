/*
 * Click callback that closes the dialog first and then runs onConfirm.
 */
package app.evredor

class EvreDorConfirmAction (
    private val onDismiss : (Boolean) -> Unit,
    private val onConfirm : () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss( false )
        onConfirm()
    }
}
