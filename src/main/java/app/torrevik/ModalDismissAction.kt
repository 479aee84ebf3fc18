/*
 * Dismisses the modal by clearing the hint state to null and then turning the report flag off.
 */
package app.torrevik

class ModalDismissAction(
    private val onHintState: (Int?) -> Unit,
    private val onReportState: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onHintState(null)
        onReportState(false)
    }
}
