/*
 * Zero-argument callback that runs onBlank when text is null or whitespace-only, otherwise
 * onPresent.
 */
package app.filemanager.ui

class BlankTextCallback(
    private val text: String?,
    private val onBlank: () -> Unit,
    private val onPresent: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (text.isNullOrBlank()) {
            onBlank()
        } else {
            onPresent()
        }
    }
}
