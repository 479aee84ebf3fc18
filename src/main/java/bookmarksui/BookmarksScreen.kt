/*
 * Keeps two pieces of screen-local state, the selection mode and whether the edit dialog is open,
 * while the caller owns the bookmark list and the selection. The selection changes only through
 * the select, unselect and clearSelection callbacks. Row taps route either to openUrl or to
 * toggle, depending on the mode.
 */
package bookmarksui

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.bookmark.BookmarkItem
import app.bookmark.ui.BookmarkDialog
import app.bookmark.ui.BookmarkListContent
import app.bookmark.ui.BookmarksTopBarContent
import app.bookmark.ui.IconComposables
import com.pririno.video.downloader.R

/**
 * The bookmarks screen ("bookmarks"), built from app.bookmark.ui's pieces: the list
 * (BookmarkListContent), the bar with edit / delete / select (BookmarksTopBarContent) and the edit
 * dialog (BookmarkDialog). A tap opens a bookmark; while selecting (after the select button or a
 * long press) taps mark bookmarks, which the bar then edits or deletes.
 */
object BookmarksScreen {
    @Composable
    fun show(
        navBack: () -> Unit,
        openUrl: (String) -> Unit,
        bookmarks: List<BookmarkItem>,
        selection: SnapshotStateList<BookmarkItem>,
        select: (BookmarkItem) -> Unit,
        unselect: (BookmarkItem) -> Unit,
        deleteSelected: (Context) -> Unit,
        update: (BookmarkItem) -> Unit,
        clearSelection: () -> Unit,
    ) {
        val context = LocalContext.current
        // Held with remember, so both flags reset when the screen leaves composition.
        val (selectionMode, setSelectionMode) = remember { mutableStateOf(false) }
        val (showEdit, setShowEdit) = remember { mutableStateOf(false) }
        // Flips one bookmark: tapping a selected bookmark unselects it, tapping an unselected one
        // selects it.
        val toggle: (BookmarkItem) -> Unit = { if (it in selection) unselect(it) else select(it) }
        // Turning selection mode off also clears the selection. A long press turns the mode on and
        // toggles the pressed bookmark, so it starts selected.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.bookmarks_title)) },
                    navigationIcon = { IconButton(onClick = navBack, content = IconComposables.backIcon) },
                    actions = BookmarksTopBarContent(
                        selection, setShowEdit, selectionMode,
                        { on -> setSelectionMode(on); if (!on) clearSelection() }, deleteSelected, context,
                    ),
                )
            }
        ) { padding ->
            LazyColumn(
                Modifier.padding(padding),
                content = BookmarkListContent(
                    bookmarks, selectionMode,
                    { if (selectionMode) toggle(it) else openUrl(it.url) },
                    { setSelectionMode(true); toggle(it) },
                    selection, {},
                ),
            )
        }
        // singleOrNull is null for no selection or several, so the edit dialog exists only when
        // exactly one bookmark is selected; showEdit alone does not open it.
        selection.singleOrNull()?.let { BookmarkDialog(it, showEdit, setShowEdit, update) }
    }
}
