package app.torrevik

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bookmark.BookmarkItem
import app.history.HistoryWebsiteItem
import app.setting.AppSettingItem
import app.tabs.db.SiteInfo

// The rows of the search panel (SearchContent): a matching history entry, bookmark or open tab,
// the search engine header and the row that searches for the typed words.

/** A title (when there is one) over an address; a tap runs onClick. */
@Composable
private fun SiteRow(title: String?, url: String, onClick: () -> Unit) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                .clickable(onClick = onClick)
        ) {
            Column {
                if (title != null) {
                    Text(text = title, fontWeight = FontWeight.Bold)
                }
                Text(text = url, fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            }
        }
        Divider(modifier = Modifier.padding(vertical = 5.dp))
    }
}

/** A visited site: closes the panel and loads it. */
@Composable
fun LazyItemScope.HistoryItemRow(
    item: HistoryWebsiteItem,
    setShowSearchPage: (Boolean) -> Unit,
    context: Context,
    setUrl: (String) -> Unit,
) = SiteRow(null, item.url, DismissAction3(setShowSearchPage, context, setUrl, item))

/** A bookmark: closes the panel and loads it. */
@Composable
fun LazyItemScope.BookmarkItemRow(
    item: BookmarkItem,
    setShowSearchPage: (Boolean) -> Unit,
    context: Context,
    setUrl: (String) -> Unit,
) = SiteRow(item.title, item.url, ShareDismissAction(setShowSearchPage, context, setUrl, item))

/** An open tab: closes the panel and switches to it. */
@Composable
fun LazyItemScope.TabItemRow(
    item: SiteInfo,
    setShowSearchPage: (Boolean) -> Unit,
    context: Context,
    onTabSelected: (Long) -> Unit,
) = SiteRow(item.title, item.url, CloseAndSelectAction(setShowSearchPage, context, onTabSelected, item))

/** The header naming the search engine of the settings. */
@Composable
fun LazyItemScope.AppSettingHeader(appSettingItem: AppSettingItem, context: Context) =
    ItemSummaryContent(appSettingItem, context)(this)

/** Searches for the typed words with the engine of the settings. */
@Composable
fun LazyItemScope.SearchQueryItem(
    title: String,
    appSettingItem: AppSettingItem,
    setShowSearchPage: (Boolean) -> Unit,
    context: Context,
    setUrl: (String) -> Unit,
) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 15.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                .clickable(onClick = ConfirmUrlAction(title, appSettingItem, setShowSearchPage, context, setUrl)),
        ) {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = null,
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
            )
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 10.dp).weight(0.7f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Divider(Modifier.padding(vertical = 5.dp))
    }
}
