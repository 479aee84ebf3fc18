/*
 * Wraps MainScreenViewModel.addBookmark as a suspend function value, letting callers take bookmark
 * adding as a callback.
 */
package com.pririno.app.downloadercompose.ui.app

import app.bookmark.BookmarkItem
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel

class AddBookmarkReference(
    private val receiver: MainScreenViewModel
) : suspend (BookmarkItem) -> Unit {
    override suspend fun invoke(item: BookmarkItem) {
        receiver.addBookmark(item)
    }
}
