package app.bookmark

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The highest bookmark id in each emitted list; 0 when there are none.
fun MaxIdFlow(bookmarks: Flow<List<BookmarkItem>>): Flow<Long> = bookmarks.map { list ->
    if (list.isNotEmpty()) list.maxOf { it.bookmarkItemId } else 0L
}
