package app.torrevik

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.bookmark.BookmarkItem
import app.tabs.db.SiteInfo
import kotlinx.coroutines.CoroutineScope

// The page menu (WebMenuContent) and its header bar (TopAppBarContent) under the names the address
// bar and the menu call their parts by.

/** The menu's open state is written through setMenuExpanded, also reached as WebMenu's. */
object WebMenu {
    fun setMenuExpanded(menuExpanded: MutableState<Boolean>, value: Boolean) =
        app.torrevik.setMenuExpanded(menuExpanded, value)
}

/** The same writer under the name the share item uses. */
object StateWriter {
    fun setMenuExpanded(menuExpanded: MutableState<Boolean>, value: Boolean) =
        app.torrevik.setMenuExpanded(menuExpanded, value)
}

/** The address bar's menu: the page menu with forward and reload in its header bar. */
@Composable
internal fun AddressBarMenu(
    modifier: Modifier,
    state: WebViewState,
    url: String?,
    favicon: Bitmap?,
    displayUrl: String?,
    @Suppress("UNUSED_PARAMETER") navigator: (String) -> Unit,
    reload: () -> Unit,
    navToHelp: () -> Unit,
    navToSetting: () -> Unit,
    addBookmark: suspend (BookmarkItem) -> BookmarkResult,
    maxBookmarkId: Long,
    navToBookmarks: () -> Unit,
    loadState: UiState,
    errorCode: Int?,
    updateWebUrl: (Context, SiteInfo, View?) -> Unit,
    addTabView: (String, String, Boolean) -> Unit,
    navToMainScreen: (String) -> Unit,
    isSearch: Boolean,
) = WebMenuContent(
    modifier, state, url, favicon, displayUrl, state.goForwardAction, reload, navToHelp, navToSetting, addBookmark,
    maxBookmarkId, navToBookmarks, loadState, errorCode, { context, siteInfo, view -> updateWebUrl(context, siteInfo, view) },
    { title, url2, incognito -> addTabView(title, url2 ?: "", incognito) }, navToMainScreen, isSearch,
)

/** The menu's header bar by the names WebMenuContent passes its values under. */
@Composable
fun TopAppBarContent(
    expandedState: MutableState<Boolean>,
    onNavigate: () -> Unit,
    scrolled: Boolean,
    loadingState: UiState,
    onAction: () -> Unit,
    scope: CoroutineScope,
    maxBookmarkId: Long,
    bitmap: Bitmap?,
    addBookmark: suspend (BookmarkItem) -> SaveResult,
    subtitle: String?,
    title: String?,
    context: Context,
    badge: Int?,
) = Row {
    // The explicit receiver picks the RowScope form (TopAppBarContent.kt), not this one.
    this.TopAppBarContent(
        expandedState, onNavigate, scrolled, loadingState, onAction, scope, maxBookmarkId, bitmap, addBookmark, subtitle,
        title, context, badge,
    )
}

/** The header bar's leading icon only marks the menu; a tap does nothing. */
val LeadingIconClick: () -> Unit = NoOpAction

object AppBarActionsCache {
    val leadingIcon: @Composable () -> Unit get() = MenuIconComposables.leadingIconContent
}

/** Runs the header's forward button and closes the menu. */
typealias DropdownDismissClick = DismissMenuAction

/** Runs the header's reload button and closes the menu. */
internal typealias LeftContentClick = DismissThenInvokeAction

@Composable
fun DropdownIconContent(@Suppress("UNUSED_PARAMETER") enabled: Boolean) = MenuIconComposables.chevronRightContent()

/** The star that stores the page as a bookmark (with its favicon), closing the menu. */
fun AddBookmarkClick(
    scope: CoroutineScope,
    menuExpanded: MutableState<Boolean>,
    faviconId: Long,
    bitmap: Bitmap?,
    addBookmark: suspend (BookmarkItem) -> AdResult?,
    pageTitle: String?,
    pageUrl: String?,
    context: Context,
    faviconSize: Int?,
): () -> Unit = SaveFavIconClick(
    scope, menuExpanded, faviconId, bitmap, { addBookmark(it) ?: SaveResult.Failed }, pageTitle ?: "", pageUrl,
    context, faviconSize,
)

@Composable
fun BookmarkIconContent(enabled: Boolean, loadState: UiState) = StarToggleContent(enabled, loadState)

/** The bookmark star's tint: strong while it can be used, grey otherwise. */
object Highlight {
    fun get(colorScheme: ColorScheme, active: Boolean): Color =
        if (active) colorScheme.onSurface else colorScheme.outline
}
