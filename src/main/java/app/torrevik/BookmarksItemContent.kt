/*
 * Shows the bookmarks list title by reading its string resource through the given Context and
 * passing it to TitleText.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pririno.app.R

/** Title item of the bookmarks list. */
@Composable
fun LazyItemScope.BookmarksItemContent(context: Context) {
    TitleText(title = context.resources.getString(R.string.bookmarks_title))
}
