/*
 * Renders one entry of a list of bookmark items inside a lazy list: Item looks up tabs[index] and
 * shows its optional bold title, its URL in at most two lines, and a divider below. Tapping the
 * row passes the item to onTabClick, hides the keyboard through the held context, then passes the
 * same item to onCloseClick, in that order.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bookmark.BookmarkItem

class TabListItem(
    val tabs: List<BookmarkItem>,
    val onTabClick: (BookmarkItem) -> Unit,
    val context: Context,
    val onCloseClick: (BookmarkItem) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {

        // index must lie within tabs; otherwise List.get throws IndexOutOfBoundsException.
        val item = tabs[index]

        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .clickable {
                        onTabClick(item)
                        hideKeyboard(context)
                        onCloseClick(item)
                    }
            ) {
                Column {
                    val title = item.title
                    // A null title drops the bold line, so only the URL is shown.
                    if (title != null) {
                        Text(text = title, fontWeight = FontWeight.Bold)
                    }
                    Text(
                        text = item.url,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }

            Divider(
                modifier = Modifier.padding(vertical = 5.dp)
            )
        }
    }
}
