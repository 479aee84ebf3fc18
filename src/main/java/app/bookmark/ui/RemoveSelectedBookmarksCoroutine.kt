/*
 * For each selected bookmark, deletes it on the repository's IO dispatcher and then removes its
 * favicon file. Clears the selection at the end.
 */
package app.bookmark.ui

import android.content.Context
import app.bookmark.BookmarkDeleteCoroutine
import com.pririno.app.bookmarks.BookmarksViewModel
import kotlinx.coroutines.withContext

suspend fun removeSelectedBookmark(model: BookmarksViewModel, context: Context) {
    model.bookmarkSelection.forEach {
        val id = it.bookmarkItemId
        withContext(
            model.bookmarkRepository.ioDispatcher,
            BookmarkDeleteCoroutine(model.bookmarkRepository, id),
        )
        ImageFileStore.delete(context, "favIcons", "favicon_${id}.png")
    }
    // This runs only after every delete finishes. An exception from withContext ends the loop
    // before the clear.
    model.bookmarkSelection.clear()
}
