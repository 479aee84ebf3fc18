/*
 * Waits briefly, optionally writes the bitmap as a PNG, then saves a bookmark through the supplied
 * action and shows the outcome in a short toast. The file name and the bookmark id both use
 * faviconId plus one, so an id of 4 gives favicon_5.png and bookmark id 5.
 */
package app.torrevik

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import app.R
import app.bookmark.BookmarkItem
import app.util.ImageFileStore
import kotlinx.coroutines.delay

class FavIconSaveTask(private val faviconId: Long,
                      private val bitmap: Bitmap?,
                      private val saveAction: suspend (BookmarkItem) -> SaveResult,
                      private val pageTitle: String,
                      private val pageUrl: String?,
                      private val context: Context,
                      private val faviconSize: Int?) {
    suspend operator fun invoke() {
        delay(200)
        bitmap?.let {
            // The icon file is written only when a bitmap exists and faviconSize is null.
            if (faviconSize == null) {
                ImageFileStore.save(it, context, "favIcons", "favicon_${faviconId + 1L}.png")
            }
        }
        val bookmarkItem = BookmarkItem(
            bookmarkItemId = faviconId + 1L,
            title = pageTitle,
            url = pageUrl!!,
            icon = "")
        val result = saveAction(
            bookmarkItem)
        val resultMessage = when (result) {
            SaveResult.Failed -> context.getString(R.string.save_bookmark_failure_message)
            SaveResult.Exists -> context.getString(R.string.save_bookmark_duplicate_message)
            SaveResult.Succeed -> context.getString(R.string.save_bookmark_success_message)
        }
        Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show()
    }
}
