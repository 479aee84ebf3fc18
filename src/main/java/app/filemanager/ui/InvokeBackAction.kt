/*
 * Adapts a Boolean-returning back navigation to a plain action, discarding the result.
 */
package app.filemanager.ui

internal class InvokeBackAction(private val navBack: () -> Boolean) : () -> Unit {
    override fun invoke() {
        navBack()
    }
}
