/*
 * Fills a lazy list with a 10dp top spacer, then one row per bookmark, each built by
 * BookmarkItemContent from the same selection state and callbacks.
 */
package app.bookmark.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.bookmark.BookmarkItem

class BookmarkListContent(
    private val items: List<BookmarkItem>,
    private val selectionMode: Boolean,
    private val onItemClick: (BookmarkItem) -> Unit,
    private val onItemLongClick: (BookmarkItem) -> Unit,
    private val selectedItems: List<BookmarkItem>,
    private val onMessage: (String) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item(content = IconComposables.listTopSpacer)
        // There is one row per item in items. The content-type lambda maps every index through
        // NullKeyFunction, so every bookmark row reports a null content type.
        scope.items(
            count = items.size,
            contentType = IndexedItemMapper(NullKeyFunction.instance, items),
            itemContent = BookmarkItemContent(
                items,
                selectionMode,
                onItemClick,
                onItemLongClick,
                selectedItems,
                onMessage
            ),
        )
    }
}
