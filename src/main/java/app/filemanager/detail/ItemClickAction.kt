/*
 * A no-argument callback that passes the item's id, its URI-encoded path, its list position and
 * the tag "local" to onSelect.
 */
package app.filemanager.detail

import app.data.file.FileItem
import android.net.Uri

class ItemClickAction(private val onSelect: (String, String, Int, String) -> Unit, private val item: FileItem, private val position: Int) : (() -> Unit) {
    override fun invoke() {
        onSelect(
            item.fileItemId.toString(),
            Uri.encode(item.path),
            position,
            "local",
        )
    }
}
