/*
 * Wraps a BookmarksViewModel as a (BookmarkItem) -> Unit callback that adds each given item to the
 * view model's bookmarkSelection.
 */
package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.bookmarks.BookmarksViewModel
import app.bookmark.BookmarkItem

// kotlin.Function1<app.bookmark.BookmarkItem, kotlin.Unit>
class AddSelectedBookmarkFunction(private val receiver: BookmarksViewModel) :
  (BookmarkItem) -> Unit {
  override operator fun invoke(bookmarkItem: BookmarkItem) {
    receiver.bookmarkSelection.add(bookmarkItem)
  }
}
