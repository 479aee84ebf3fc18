/*
 * A callback that removes from a BookmarksViewModel's selection the bookmark whose id matches the
 * given item.
 */
package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.bookmarks.BookmarksViewModel
import app.bookmark.BookmarkItem

// kotlin.Function1<app.bookmark.BookmarkItem, kotlin.Unit>
class RemoveSelectedItemFunction(private val receiver: BookmarksViewModel) :
  (BookmarkItem) -> Unit {
  override operator fun invoke(bookmarkItem: BookmarkItem) {
    // Matching is on id, not equality, so a changed copy still finds the stored entry; with no
    // match the selection is left as it is.
    val bookmark = receiver.bookmarkSelection.find { b ->
      (b.bookmarkItemId == bookmarkItem.bookmarkItemId)
    }
    if (bookmark != null) {
      receiver.bookmarkSelection.remove(bookmark)
    }
  }
}
