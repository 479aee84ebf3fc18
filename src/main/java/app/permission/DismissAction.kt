package app.permission

/**
 * A callback class that handles the dismissal of a dialog.
 *
 * @param onDismiss A function to execute when the dialog is dismissed.
 */
class DismissAction(private val onDismiss: (Boolean) -> Unit) : () -> Unit {
    /**
     * Passing `false` makes the caller's `show` state hide the dialog.
     */
    override fun invoke() {
        // Executes the provided callback with a `false` value.
        onDismiss(false)
    }
}
