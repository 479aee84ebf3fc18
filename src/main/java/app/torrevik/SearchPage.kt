/*
 * Builds the search results screen. SearchContent filters history, bookmarks and open tabs against
 * the query. It lays each group that has matches out in a LazyColumn under a gray TitleText
 * heading, followed by a settings header and a row for the query itself. Rows get
 * setShowSearchPage plus either setUrl or onTabSelected, so taps are handled by the row
 * composables.
 */
package app.torrevik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkItem
import app.history.HistoryWebsiteItem
import app.setting.AppSettingItem
import app.tabs.db.SiteInfo
import com.pririno.app.R

/**
 * A full-width section heading over a half-transparent gray background, used once per group that
 * has matches.
 */
@Composable
fun TitleText(title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Gray.copy(alpha = 0.5f)),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 20.dp, top = 10.dp, bottom = 10.dp),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Lists the history, bookmark and tab entries that match the query, then a settings
 * header and a search row for the query itself.
 */
@Composable
fun SearchContent(
    modifier: Modifier = Modifier,
    appSettingItem: AppSettingItem,
    isSearchMode: Boolean,
    setShowSearchPage: (Boolean) -> Unit,
    query: String,
    setUrl: (String) -> Unit,
    setForceLoad: (Boolean) -> Unit,
    historyWebsiteItems: List<HistoryWebsiteItem>,
    bookmarkItems: List<BookmarkItem>,
    tabItems: List<SiteInfo>,
    onTabSelected: (Long) -> Unit
) {
    // Used to resolve the heading strings, and passed to every row composable.
    val mContext = LocalContext.current

    // Keyed on query and the source lists, so the filter reruns when either changes. The match is
    // case-sensitive, and an empty query matches every entry.
    val historyItems: State<List<HistoryWebsiteItem>> =
        remember(query, historyWebsiteItems) {
            // The lambda reads no snapshot state, so a new result appears only when the remember
            // keys recreate this derived state.
            derivedStateOf {
                // History entries match on URL alone; titles are not checked. Example: the query
                // "news" keeps a URL that ends in /news/today.
                historyWebsiteItems.filter { item ->
                    if (item.url.contains(query)) {
                        true
                    } else {
                        false
                    }
                }
            }
        }

    val bookmarks =
        remember(query, bookmarkItems) {
            derivedStateOf {
                // Bookmarks match on title first, and on URL when the title is null or lacks the
                // query. Example: the title "Recipes" with a URL containing "cook" matches the
                // query "cook" through the URL branch.
                bookmarkItems.filter { item ->
                    if (item.title != null && item.title!!.contains(query)) {
                        true
                    } else if (item.url.contains(query)) {
                        true
                    } else {
                        false
                    }
                }
            }
        }

    val tabs =
        remember(query, tabItems) {
            derivedStateOf {
                // Tabs use the same title-then-URL rule as bookmarks.
                tabItems.filter { item ->
                    if (item.title != null && item.title!!.contains(query)) {
                        true
                    } else if (item.url.contains(query)) {
                        true
                    } else {
                        false
                    }
                }
            }
        }

    // The list is drawn only while isSearchMode is true. Otherwise this composes nothing.
    if (isSearchMode) {
        LazyColumn(
            Modifier
                .fillMaxWidth()
        ) {
            // A heading is emitted only for a group with matches, so an empty group leaves no
            // orphan header.
            if (historyItems.value.isNotEmpty()) {
                item {
                    TitleText(mContext.resources.getString(R.string.search_page_histories))
                }
                // No keys are given to items, so rows are identified by their position.
                items(historyItems.value) { item ->
                    HistoryItemRow(item, setShowSearchPage, mContext, setUrl)
                }
            }

            if (bookmarks.value.isNotEmpty()) {
                item {
                    TitleText(mContext.resources.getString(R.string.bookmarks_title))
                }
                items(bookmarks.value) { item ->
                    BookmarkItemRow(item, setShowSearchPage, mContext, setUrl)
                }
            }

            if (tabs.value.isNotEmpty()) {
                item {
                    TitleText(mContext.resources.getString(R.string.more_tab_history))
                }
                // Tab rows get onTabSelected instead of setUrl, so picking one goes through tab
                // selection rather than loading a URL.
                items(tabs.value) { item ->
                    TabItemRow(item, setShowSearchPage, mContext, onTabSelected)
                }
            }

            // The settings header and the query row are always shown at the end, even when no
            // group matched.
            item {
                AppSettingHeader(appSettingItem, mContext)
            }

            item {
                // This last row receives the raw query along with appSettingItem and setUrl.
                SearchQueryItem(query, appSettingItem, setShowSearchPage, mContext, setUrl)
            }
        }
    }


}
