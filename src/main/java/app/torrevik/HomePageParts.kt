package app.torrevik

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkItem
import com.pririno.app.applovin.AdManager
import com.pririno.video.downloader.R

// The sections of the home page (HelpContent).

/** A bookmark's id under the short name the home page reads. */
val BookmarkItem.id: Long get() = bookmarkItemId

/** The error view (while the page has an error) over the grid of bookmarks and recommended links. */
@Composable
fun LazyItemScope.BookmarkSection(state: WebViewState, bookmarkList: List<BookmarkItem>, keyboardState: State<KeyboardState>) =
    TabsListItem(state, 0, bookmarkList, keyboardState)(this)

/** A card that opens the help pages. */
@Composable
fun HelpBanner(context: Context, navToHelp: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp).clickable(onClick = navToHelp)) {
        Text(context.getString(R.string.help_banner), modifier = Modifier.padding(16.dp))
    }
}

/** The banner ad of the blank page. */
object BlankPage {
    @Composable
    operator fun invoke() = AdManager.showBannerAdForScreen("BlankPage")
}
