package app.bookmark.ui

import android.content.Context
import com.pririno.app.bookmarks.BookmarksViewModel
import kotlinx.coroutines.CoroutineScope

/** Edit (the one selected bookmark) is confirmed the same way as the other actions: with true. */
typealias SelectTrueAction = ConfirmAction

/** The app's image store as the bookmark list's delete step uses it. */
typealias ImageFileStore = app.file.ImageFileStore

/** updateBookmark as a block, in the form UpdateBookmarkFunction launches it. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun UpdateBookmarkCoroutine(viewModel: BookmarksViewModel, bookmark: app.bookmark.BookmarkItem, completion: Any?): suspend CoroutineScope.() -> Unit =
    { updateBookmark(viewModel, bookmark) }

/** removeSelectedBookmark as a block, in the form RemoveSelectedBookmarkFunction launches it. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun RemoveSelectedBookmarkCoroutine(viewModel: BookmarksViewModel, context: Context, completion: Any?): suspend CoroutineScope.() -> Unit =
    { removeSelectedBookmark(viewModel, context) }
