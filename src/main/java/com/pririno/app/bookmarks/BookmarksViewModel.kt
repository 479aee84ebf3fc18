/*
 * Gives the UI every stored bookmark as a flow run on the repository's dispatcher, and keeps the
 * user's current selection.
 */
package com.pririno.app.bookmarks

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.bookmark.BookmarkItem
import bookmark.BookmarkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class BookmarksViewModel(val bookmarkRepository: BookmarkRepository) : ViewModel() {

    val bookmarks: Flow<List<BookmarkItem>> = bookmarkRepository.bookmarkDao.getAll().flowOn(bookmarkRepository.dispatcher)

    /**
     * A snapshot list, so composables that read it recompose when items are added or removed.
     */
    val bookmarkSelection = SnapshotStateList<BookmarkItem>()

}
