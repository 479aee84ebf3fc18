/*
 * Adapts an Int callback into a zero-argument one that always passes 0.
 */
package app.filemanager.ui

class ZeroIntCallback(private val onTabSelected: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        onTabSelected(0)
    }
}
