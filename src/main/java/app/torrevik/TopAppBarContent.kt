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
    showDropdownMenu: MutableState<Boolean>,
    onDropdownMenuDismiss: () -> Unit,
    uiState: Boolean,
    leftContent: UiState,
    onLeftContentClick: () -> Unit,
    scope: CoroutineScope,
    resultKey: Long,
    resultCode: Bitmap?,
    adResult: suspend (BookmarkItem) -> AdResult?,
    bookmarks: String?,
    tabs: String?,
    context: Context,
    number: Int?
) {
    // The buttons sit right-aligned in this order: leading, dropdown, bookmark, refresh.
    Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // No enabled flag is set here, so this button stays clickable even when uiState is false.
        IconButton(onClick = LeadingIconClick, content = AppBarActionsCache.leadingIcon)
        IconButton(
            onClick = remember(showDropdownMenu, onDropdownMenuDismiss) {
                DropdownDismissClick(onDropdownMenuDismiss, showDropdownMenu)
            },
            enabled = uiState
        ) {
            DropdownIconContent(uiState)
        }
        // A new AddBookmarkClick is built on every recomposition, unlike the remembered handlers.
        // It is enabled only when uiState is true and leftContent is UiState.Success.
        IconButton(
            onClick = AddBookmarkClick(
                scope, showDropdownMenu, resultKey, resultCode, adResult, bookmarks, tabs, context, number
            ),
            enabled = uiState && leftContent is UiState.Success
        ) {
            BookmarkIconContent(uiState, leftContent)
        }
        IconButton(
            onClick = remember(showDropdownMenu, onLeftContentClick) {
                LeftContentClick(onLeftContentClick, showDropdownMenu)
            },
            enabled = uiState
        ) {
            RefreshIconContent(uiState)
        }
    }
}
