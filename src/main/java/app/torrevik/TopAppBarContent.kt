package app.torrevik

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.bookmark.BookmarkItem
import kotlinx.coroutines.CoroutineScope

/** Row of action buttons shown in the top app bar. */
@Composable
fun RowScope.TopAppBarContent(
    menuExpanded: MutableState<Boolean>,
    onForward: () -> Unit,
    enabled: Boolean,
    loadState: UiState,
    onReload: () -> Unit,
    scope: CoroutineScope,
    maxBookmarkId: Long,
    favicon: Bitmap?,
    addBookmark: suspend (BookmarkItem) -> AdResult?,
    pageTitle: String?,
    pageUrl: String?,
    context: Context,
    errorCode: Int?
) {
    // The buttons sit right-aligned in this order: leading, dropdown, bookmark, refresh.
    Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // No enabled flag is set here, so this button stays clickable even when enabled is false.
        IconButton(onClick = LeadingIconClick, content = AppBarActionsCache.leadingIcon)
        IconButton(
            onClick = remember(menuExpanded, onForward) {
                DropdownDismissClick(onForward, menuExpanded)
            },
            enabled = enabled
        ) {
            DropdownIconContent(enabled)
        }
        // A new AddBookmarkClick is built on every recomposition, unlike the remembered handlers.
        // It is enabled only when enabled is true and loadState is UiState.Success.
        IconButton(
            onClick = AddBookmarkClick(
                scope, menuExpanded, maxBookmarkId, favicon, addBookmark, pageTitle, pageUrl, context, errorCode
            ),
            enabled = enabled && loadState is UiState.Success
        ) {
            BookmarkIconContent(enabled, loadState)
        }
        IconButton(
            onClick = remember(menuExpanded, onReload) {
                LeftContentClick(onReload, menuExpanded)
            },
            enabled = enabled
        ) {
            RefreshIconContent(enabled)
        }
    }
}
