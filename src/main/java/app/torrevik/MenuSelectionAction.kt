package app.torrevik

import app.torrevik.detector.DetectedResource
import app.data.file.FileItem
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState

/** Acts on a detected resource according to its download status. */
class MenuSelectionAction(
    private val source: DetectedResource.Source,
    private val index: Int,
    private val setShowResolution: (Boolean) -> Unit,
    private val onOpenFiles: () -> Unit,
    private val resource: DetectedResource,
    private val fileItems: State<List<FileItem>>,
    private val selectedIndex: MutableState<Int>,
    private val onImageSelected: (String?, Int, String) -> Unit,
    private val onVideoSelected: (String?, String?, Int, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // 0 selects this row, 1 closes the sheet and opens the files screen, and 2 opens the file.
        // Any other value does nothing.
        when (source.downloadStatusState.value) {
            0 -> setIntState(selectedIndex, index)
            1 -> { setShowResolution(false); onOpenFiles() }
            2 -> {
                setShowResolution(false)
                // Images go to onImageSelected with their position in fileItems. Everything else
                // goes to onVideoSelected with index -1 and the label text.
                if (resource.type == "image") {
                    val files = fileItems.value.map { it.fileItemId }
                    // -1 when fileSize matches no fileItemId.
                    val itemIndex = files.indexOf(source.fileSize)
                    source?.let { onImageSelected(it.fileSize.toString(), itemIndex, "other") }
                } else {
                    source?.let { onVideoSelected(it.fileSize.toString(), source.labelState.value.toString(), -1, "other") }
                }
            }
        }
    }
}
