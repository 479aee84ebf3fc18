/*
 * Acts as a click handler that closes the menu tied to visibleState and then runs FavIconSaveTask
 * with the same arguments in a new coroutine on the given scope.
 */
package app.torrevik

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.bookmark.BookmarkItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveFavIconClick(private val scope: CoroutineScope,
                       private val visibleState: MutableState<Boolean>,
                       private val faviconId: Long,
                       private val bitmap: Bitmap?,
                       private val saveAction: suspend (BookmarkItem) -> SaveResult,
                       private val pageTitle: String,
                       private val pageUrl: String?,
                       private val context: Context,
                       private val faviconSize: Int?) : () -> Unit {
    override fun invoke() {
        WebMenu.setMenuExpanded(visibleState, false)
        // invoke returns right after launching, so the delay, save and toast happen later and stop
        // if scope is cancelled.
        scope.launch {
            FavIconSaveTask(faviconId, bitmap, saveAction,
                pageTitle, pageUrl, context, faviconSize)()
        }
    }
}
