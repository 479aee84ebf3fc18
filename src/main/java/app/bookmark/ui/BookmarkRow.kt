/*
 * Draws one bookmark row. The whole row reacts to tap and long press, a check box appears only in
 * selection mode, and the title falls back to the url when it is missing. Selection lives with the
 * caller: this row only reports clicks and keeps no state of its own.
 */
package app.bookmark.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bookmark.BookmarkItem

/**
 * One bookmark of the bookmarks list: its title and address, with a check box while selecting.
 * A tap runs onItemClick, a long press onItemLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BookmarkRow(
    selectionMode: Boolean,
    bookmark: BookmarkItem,
    onItemClick: (BookmarkItem) -> Unit,
    onItemLongClick: (BookmarkItem) -> Unit,
    selectedItems: List<BookmarkItem>,
    @Suppress("UNUSED_PARAMETER") onError: (String) -> Unit,
) {
    // combinedClickable sits before padding, so the padded area also takes taps and long presses.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = { onItemClick(bookmark) }, onLongClick = { onItemLongClick(bookmark) })
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selectionMode) {
            // Checked when the bookmark is in selectedItems, compared with equals; toggling the
            // box runs the same onItemClick as a tap, so the caller decides between selecting and
            // deselecting.
            Checkbox(checked = bookmark in selectedItems, onCheckedChange = { onItemClick(bookmark) })
        }
        Column {
            // The title line is cut to one line, the url below it to two, both ending in an
            // ellipsis.
            Text(text = bookmark.title ?: bookmark.url, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(text = bookmark.url, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
