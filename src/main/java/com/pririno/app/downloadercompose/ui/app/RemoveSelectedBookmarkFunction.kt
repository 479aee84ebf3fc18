package com.pririno.app.downloadercompose.ui.app

import android.content.Context
import androidx.lifecycle.viewModelScope
import bookmarks.RemoveSelectedBookmarkCoroutine
import com.pririno.app.bookmarks.BookmarksViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kotlin.Function1<android.content.Context, kotlin.Unit>
class RemoveSelectedBookmarkFunction(private val receiver: BookmarksViewModel) :
  (Context) -> Unit {
  override operator fun invoke(context: Context) {
    val vm = receiver
    // The coroutine class is itself the suspend block, run with the scope as receiver
    @Suppress("UNCHECKED_CAST")
    val block = RemoveSelectedBookmarkCoroutine(vm, context, null) as suspend CoroutineScope.() -> Unit
    // Launched in viewModelScope: invoke returns before the removal finishes, and the work is
    // cancelled if the view model is cleared.
    vm.viewModelScope.launch(block = block)
  }
}
