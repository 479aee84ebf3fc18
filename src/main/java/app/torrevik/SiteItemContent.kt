/*
 * Builds the per-row lambda for a lazy list of sites. The composable it returns gets a row index
 * and looks that site up in items, so the index must lie within the bounds of items. Only a tap on
 * the row passes the site to onSelect.
 */
package app.torrevik

import android.content.Context
import app.tabs.db.SiteInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Row content for a lazy list of sites: a clickable title/URL block followed by a divider.
fun SiteItemContent(
    items: List<SiteInfo>,
    onSelect: (SiteInfo) -> Unit,
    context: Context,
    onAction: (SiteInfo) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clickable modifier is applied after padding, so it sits inside the padding. The 20dp
        // left inset and the 10dp insets on the other sides are not part of the tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(20.dp, 10.dp, 10.dp, 10.dp)
                .clickable { onSelect.invoke(item) },
            verticalAlignment = Alignment.Top
        ) {
            Column {
                // When the title is null, no Text is emitted for it, so the URL becomes the first
                // line instead of leaving a blank gap.
                item.title?.let { Text(text = it, fontWeight = FontWeight.Bold) }
                // A long URL wraps to at most two lines and is then cut off with an ellipsis.
                Text(
                    text = item.url,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        // The divider sits outside the clickable Row, so tapping it does nothing.
        Divider(modifier = Modifier.padding(vertical = 5.dp))
    }
}
