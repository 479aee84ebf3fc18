/*
 * Builds a click handler that sends a file item to the video or the picture callback by its kind;
 * other kinds do nothing.
 */
package app.filemanager.privatefile

import android.net.Uri
import app.data.file.FileItem
import app.filemanager.ui.FileKind
import app.filemanager.ui.fileKindOf

internal fun FileClickHandler(
    onVideoClick: (String, String, Int, String) -> Unit,
    folderId: Int,
    onPictureClick: (String, Int, String) -> Unit,
): (FileItem) -> Unit = { fileItem ->
    // Only entries with status 200 are opened
    if (fileItem.status == 200) {
        when (fileKindOf(fileItem)) {
            FileKind.VIDEO -> {
                // Only videos also get the path, URI-encoded; both routes pass the id as text and
                // a "private" tag.
                onVideoClick(fileItem.fileItemId.toString(), Uri.encode(fileItem.path), folderId, "private")
            }

            FileKind.PICTURE -> {
                onPictureClick(fileItem.fileItemId.toString(), folderId, "private")
            }

            else -> Unit
        }
    }
}
