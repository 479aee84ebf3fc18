package app.torrevik

import app.torrevik.detector.DetectedResource
import app.data.file.FileItem
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState

/** Acts on a detected resource according to its download status. */
class MenuSelectionAction(
    private val source: DetectedResource.Source,
    private val index: Int,
    private val onStateChanged: (Boolean) -> Unit,
    private val onDismiss: () -> Unit,
    private val model: DetectedResource,
    private val images: State<List<FileItem>>,
    private val selectedIndex: MutableState<Int>,
    private val onImageSelected: (String?, Int, String) -> Unit,
    private val onLinkSelected: (String?, String?, Int, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // 0 selects this row, 1 closes the menu, and 2 opens the file. Any other value does
        // nothing.
        val downloadStatus = source.downloadStatusState.value
        when (downloadStatus) {
            0 -> setIntState(selectedIndex, index)
            1 -> { onStateChanged(false); onDismiss() }
            2 -> {
                onStateChanged(false)
                // Images go to onImageSelected with their position in images. Everything else goes
                // to onLinkSelected with index -1 and the label text.
                if (model.type == "image") {
                    val files = images.value.map { it.fileItemId }
                    // -1 when fileSize matches no fileItemId.
                    val itemIndex = files.indexOf(source.fileSize)
                    source?.let { onImageSelected(it.fileSize.toString(), itemIndex, "other") }
                } else {
                    source?.let { onLinkSelected(it.fileSize.toString(), source.labelState.value.toString(), -1, "other") }
                }
            }
        }
    }
}
