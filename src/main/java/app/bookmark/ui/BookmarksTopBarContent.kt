package app.bookmark.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bookmark.BookmarkItem

/** Builds the action buttons shown in the bookmarks top app bar. */
fun BookmarksTopBarContent(
    selectedItems: List<BookmarkItem>,
    setShowEdit: (Boolean) -> Unit,
    selectionMode: Boolean,
    onSelectionToggle: (Boolean) -> Unit,
    onDeleteSelected: (Context) -> Unit,
    context: Context,
): @Composable RowScope.() -> Unit = {
    if (selectedItems.size == 1) {
        // The edit button appears only when exactly one item is selected.
        IconButton(
            onClick = remember(setShowEdit) { SelectTrueAction(setShowEdit) },
            content = IconComposables.editIcon,
        )
    }
    if (selectionMode) {
        // In selection mode delete replaces share, and it stays disabled while nothing is selected.
        IconButton(
            onClick = DeleteBookmarkAction(
                onDelete = onDeleteSelected,
                context = context,
                onResult = onSelectionToggle,
            ),
            enabled = selectedItems.isNotEmpty(),
            content = IconComposables.deleteIcon,
        )
    } else {
        // Remembered per callback so recomposition keeps the same click handler.
        IconButton(
            onClick = remember(onSelectionToggle) { ConfirmAction(onSelectionToggle) },
            content = IconComposables.shareIcon,
        )
    }
}
