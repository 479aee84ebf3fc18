/*
 * Renders one bordered card per media item of a detected resource, and updates each item's
 * download state from the queued file list before drawing it. The class works as a composable
 * lambda. On each run it reads the queue from items, matches each item through the sniffer rule
 * for the referer, and writes status, totalBytes and path back onto the item. The card whose index
 * equals selectedIndex gets a border in color. Clicks go to MediaItemClickAction along with every
 * callback, and MediaItemCard draws the card's content.
 */
package app.torrevik

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.torrevik.detector.DetectedResource

internal class MediaItemsContent(
    val source: DetectedResource,
    val items: State<List<FileItem>>,
    val color: Color,
    val selectedIndex: MutableState<Int>,
    val onToggle: (Boolean) -> Unit,
    val onRetry: () -> Unit,
    val onSelect: (dim: String, bytes: Int, path: String) -> Unit,
    val onSubmit: (mime: String, path: String, bytes: Int, origin: String?) -> Unit,
) : Function2<Composer, Int, Unit> {

        override fun invoke(composer: Composer, changed: Int) {
            // Skips the whole group when the change flags show no changed inputs and the composer
            // allows skipping.
            if ((changed and 11) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            composer.startReplaceableGroup(-1152308445)
            source.mediaItems.forEachIndexed { index, item ->
                val queue = items.value
                // When there is no sniffer rule for the referer, or the normalized URL is null,
                // the item's status, size and path keep their earlier values.
                val sn = MediaSniffer.findRule(source.referer)?.normalizeUrl(item.uri)
                if (sn != null) {
                    // DASH manifests are matched on the stream width as well as the URL
                    var and = if (item.mimeType == "application/dash+xml") {
                        queue.find { it.link.url.contains(sn) && it.mediaMeta?.dimensions?.width == item.dimensions?.width }
                    } else {
                        queue.find { it.link.url.contains(sn) }
                    }
                    // Sets the item status from the queue match: no match gives 0, a queued entry
                    // with status 200 gives 2, and any other status gives 1, so a 404 entry gives
                    // 1 and copies its size and path.
                    if (and == null) {
                        item.status = 0
                    } else {
                        if (and.status == 200) {
                            item.status = 2
                            item.totalBytes.value = and.totalBytes
                            item.path.value = and.path
                        } else {
                            item.status = 1
                            item.totalBytes.value = and.totalBytes
                            item.path.value = and.path
                        }
                    }
                }
                // Only the card at selectedIndex gets a visible border.
                val borderColor = if (index == selectedIndex.value) color else Color.Transparent
                Card(
                    modifier = Modifier
                        .fillMaxWidth(0.3f)
                        .height(70.dp)
                        .border(3.dp, borderColor, RoundedCornerShape(10))
                        .clickable(
                            onClick = MediaItemClickAction(
                                item, index, onToggle, onRetry, source,
                                items, selectedIndex, onSelect, onSubmit,
                            )
                        ),
                ) {
                    MediaItemCard(item, index, color, selectedIndex)
                }
            }
            composer.endReplaceableGroup()
            // fills the last row so that every row holds three cards
            if (source.mediaItems.size % 3 != 0) {
                Card(modifier = Modifier.fillMaxWidth(0.3f)) {}
            }
        }
    }
