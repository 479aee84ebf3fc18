/*
 * Suspends until the bookmark update has run on the repository's IO dispatcher.
 */
package app.bookmark.ui

import app.bookmark.BookmarkItem
import app.bookmark.BookmarkUpdateCoroutine
import com.pririno.app.bookmarks.BookmarksViewModel
import kotlinx.coroutines.withContext

suspend fun updateBookmark(viewModel: BookmarksViewModel, bookmark: BookmarkItem) {
    // withContext returns only after the block completes, so callers resume after the update.
    withContext(
        viewModel.bookmarkRepository.ioDispatcher,
        BookmarkUpdateCoroutine(viewModel.bookmarkRepository, bookmark),
    )
}
