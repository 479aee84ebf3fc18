/*
 * Click callback for file rows. Each item with status 200 goes first to onFileItemClick, then to
 * the video or picture download callback by its kind. Other kinds stop after the click callback.
 */
package app.filemanager.ui

import android.net.Uri
import app.data.file.FileItem

class DownloadClickHandler(
  private val onFileItemClick: (FileItem) -> Unit,
  private val onVideoDownload: (fileId: String, path: String, source: Int, action: String) -> Unit,
  private val source: Int,
  private val onPictureDownload: (fileId: String, source: Int, action: String) -> Unit
) : (FileItem) -> Unit {

  override fun invoke(fileItem: FileItem) {
    // Items whose status is not 200 are ignored, with no callbacks at all.
    if (fileItem.status != 200) return
    onFileItemClick(fileItem)
    when (fileKindOf(fileItem)) {
      FileKind.VIDEO -> {
        // Uri.encode also escapes slashes, so "a/b c.mp4" is passed as "a%2Fb%20c.mp4".
        onVideoDownload(
          fileItem.fileItemId.toString(),
          Uri.encode(fileItem.path),
          source,
          "download"
        )
      }
      FileKind.PICTURE -> {
        onPictureDownload(
          fileItem.fileItemId.toString(),
          source,
          "download"
        )
      }
      else -> {
      }
    }
  }
}
