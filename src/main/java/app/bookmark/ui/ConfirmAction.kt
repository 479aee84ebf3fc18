/*
 * When invoked, calls the given callback with true and takes no arguments.
 */
package app.bookmark.ui

class ConfirmAction(
    private val onConfirm: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onConfirm(true)
    }
}
