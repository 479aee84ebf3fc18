package com.pririno.app.downloadercompose.ui.app

import androidx.lifecycle.viewModelScope
import app.bookmark.ui.UpdateBookmarkCoroutine
import com.pririno.app.bookmarks.BookmarksViewModel
import app.bookmark.BookmarkItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kotlin.Function1<app.bookmark.BookmarkItem, kotlin.Unit>
class UpdateBookmarkFunction(private val receiver: BookmarksViewModel) :
  (BookmarkItem) -> Unit {
  override operator fun invoke(bookmark: BookmarkItem) {
    val vm = receiver
    // The coroutine class is itself the suspend block, run with the scope as receiver
    @Suppress("UNCHECKED_CAST")
    val block = UpdateBookmarkCoroutine(vm, bookmark, null) as suspend CoroutineScope.() -> Unit
    // Launched in viewModelScope: invoke returns at once, and the update is cancelled if the view
    // model is cleared before it completes.
    vm.viewModelScope.launch(block = block)
  }
}
