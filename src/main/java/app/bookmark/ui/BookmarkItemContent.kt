package app.bookmark.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkItem

/** Builds the content of one row of the bookmark list, followed by a spacer. */
fun BookmarkItemContent(
    items: List<BookmarkItem>,
    selectionMode: Boolean,
    onItemClick: (BookmarkItem) -> Unit,
    onItemLongClick: (BookmarkItem) -> Unit,
    selectedItems: List<BookmarkItem>,
    onError: (String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val bookmark = items[index]
    BookmarkRow(
        selectionMode,
        bookmark,
        onItemClick,
        onItemLongClick,
        selectedItems,
        onError
    )
    Spacer(Modifier.size(30.dp))
}
