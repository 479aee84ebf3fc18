/*
 * Builds the browser's overflow menu: an icon button that opens a dropdown whose first row is a
 * top app bar for the current page, followed by items for the header action, the main screen,
 * bookmarks, feedback, help and settings. Whether it is open lives in one remembered Boolean,
 * written through setMenuExpanded and handed to several item actions. Each item builds a small
 * action object on click and invokes it at once.
 */
package app.torrevik

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkItem
import app.tabs.db.SiteInfo

/**
 * url becomes the app bar subtitle and displayUrl its title, and isBusy disables the menu button.
 * onNavigate, onAction, addBookmark, maxBookmarkId and badge pass straight to TopAppBarContent.
 */
@Composable
fun WebMenuContent(
    modifier: Modifier = Modifier,
    state: BrowserState,
    url: String? = null,
    favicon: Bitmap? = null,
    displayUrl: String?,
    onNavigate: () -> Unit = {},
    onAction: () -> Unit = {},
    navToHelp: () -> Unit,
    navToSetting: () -> Unit,
    addBookmark: suspend (BookmarkItem) -> SaveResult,
    maxBookmarkId: Long,
    navToBookmarks: () -> Unit,
    loadingState: UiState,
    badge: Int?,
    updateWebUrl: (Context, SiteInfo, View?) -> Unit,
    addTabView: (String, String?, Boolean) -> Unit,
    navToMainScreen: (String) -> Unit,
    isBusy: Boolean,
) {
    // This scope is tied to the composition and is cancelled when the menu leaves it. It goes to
    // the app bar and to the actions that launch work.
    val scope = rememberCoroutineScope()
    val tab = state
    val context = LocalContext.current
    // Remembered so it survives recomposition, and starts closed.
    val menuExpanded = remember { mutableStateOf(false) }

    // A URL counts as usable only when it is non-null, non-blank, not about:blank and the page is
    // idle. For example, a loaded https page with IdleState gives true, while the same page still
    // loading gives false. The value gates the main-screen item and feeds the app bar's scrolled
    // flag.
    val isValidUrl =
        displayUrl != "about:blank" && displayUrl != null && displayUrl.isNotBlank()
                && loadingState == UiState.IdleState

    // The Box holds both the button and the dropdown, so the dropdown is placed relative to the
    // button.
    Box(modifier = modifier.wrapContentSize(Alignment.TopStart)) {
        // ===== MENU BUTTON + DROPDOWN =====
        IconButton(
            onClick = { setMenuExpanded(menuExpanded, true) },
            enabled = !isBusy
        ) {
            MenuIconComposables.menuIconContent()
        }

        // The -50dp vertical offset lifts the dropdown from its default spot, and a dismiss
        // request such as an outside tap closes it through the shared state.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { setMenuExpanded(menuExpanded, false) },
            offset = DpOffset(0.dp, (-50).dp),
        ) {
            TopAppBar(backgroundColor = MaterialTheme.colors.surface) {
                TopAppBarContent(
                    expandedState = menuExpanded,
                    onNavigate = onNavigate,
                    scrolled = isValidUrl,
                    loadingState = loadingState,
                    onAction = onAction,
                    scope = scope,
                    maxBookmarkId = maxBookmarkId,
                    bitmap = favicon,
                    addBookmark = addBookmark,
                    subtitle = url,
                    title = displayUrl,
                    context = context,
                    badge = badge,
                )
            }

            // The header action gets the scope, menu state, browser state and tab callbacks, and a
            // null from its navigation callback becomes an empty string before navToMainScreen.
            DropdownMenuItem(
                onClick = {
                    HeaderMenuClickAction(
                        scope, menuExpanded, tab, updateWebUrl, context, addTabView, { navToMainScreen(it ?: "") })()
                }
            ) { MenuIconComposables.headerItemContent() }

            if (isValidUrl) {
                DropdownMenuItem(
                    onClick = {
                        OpenMainScreenAction(context , displayUrl , url , menuExpanded)()
                    }
                ) { MenuIconComposables.mainScreenItemContent() }
            }
            // Bookmarks and feedback also receive the menu state, while help gets only the scope,
            // callback and context and settings gets only its callback.
            DropdownMenuItem(
                onClick = { DismissThenInvokeAction(navToBookmarks, menuExpanded)() }
            ) { MenuIconComposables.bookmarksItemContent() }

            DropdownMenuItem(
                onClick = { SendFeedbackAction(context, menuExpanded)() }
            ) { MenuIconComposables.feedbackItemContent() }
            DropdownMenuItem(
                onClick = { RunAndInvokeAction(scope, navToHelp, context)() }
            ) { MenuIconComposables.helpItemContent() }

            DropdownMenuItem(
                onClick = { UnitAction(navToSetting)() }
            ) { MenuIconComposables.settingsItemContent() }
        }
    }
}


/**
 * Opening and closing both go through this setter, from the button, the dismiss request and
 * actions such as DismissMenuAction.
 */
fun setMenuExpanded(menuExpanded: MutableState<Boolean>, value: Boolean) {
    menuExpanded.value = value
}
