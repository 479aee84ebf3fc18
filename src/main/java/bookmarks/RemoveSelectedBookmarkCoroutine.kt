package bookmarks

import android.content.Context
import com.pririno.app.bookmarks.BookmarksViewModel
import kotlinx.coroutines.CoroutineScope

/** app.bookmark.ui.RemoveSelectedBookmarkCoroutine as the delete action imports it. */
@Suppress("FunctionName")
fun RemoveSelectedBookmarkCoroutine(viewModel: BookmarksViewModel, context: Context, completion: Any?): suspend CoroutineScope.() -> Unit =
    app.bookmark.ui.RemoveSelectedBookmarkCoroutine(viewModel, context, completion)
