/*
 * Draws one lazy-list row for a file item: a thumbnail, a title of up to two lines, a gray size
 * line and a thin divider below. Before drawing, it checks the shared durations map, keyed by
 * fileItemId. When the entry is null, it launches ExtraDataLoader on the view model's scope and
 * records the item's current duration. The loader writes the poster and duration into the item
 * itself, not into the map.
 */
package app.filemanager.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.data.file.FileItem
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.formatInfo

/**
 * Changes to durations are snapshot state, so composables that read the map recompose when an
 * entry changes. onItemAction is handed to ItemClickAction, which builds the click handler.
 */
class FileItemContent(
    private val durations: SnapshotStateMap<Long?, Long?>,
    private val viewModel: LocalFileViewModel,
    private val onItemAction: (String, String, Int, String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        item: FileItem?,
    ) {
        // A null item composes nothing, not even the divider.
        if (item != null) {
            // Thumbnail and duration are loaded only once per item
            if (durations[item.fileItemId] == null) {
                // The work runs on the IO dispatcher in viewModelScope, so it is not cancelled
                // when this row leaves composition.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ExtraDataLoader(viewModel, item).invokeSuspend()
                }
                // This is written right after launch, before the loader finishes, so it stores the
                // duration the item held beforehand. If that is null, the check above passes again
                // on the next composition.
                durations[item.fileItemId] = item.mediaMeta?.duration
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(10.dp)
                    // Opens the video route with the item's id, encoded path, list index and "local".
                    .clickable(onClick = ItemClickAction(onItemAction, item, index)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                FileItemThumbnail(item)
                Spacer(Modifier.size(8.dp))
                // weight(1f, true) gives the text area the width left after the thumbnail and the
                // 8 dp spacer, at a fixed 72 dp height.
                Row(
                    modifier = Modifier
                        .height(72.dp)
                        .weight(1f, true),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight(1f)
                            .weight(1f, true),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = item.title,
                            maxLines = 2,
                            style = MaterialTheme.typography.subtitle1
                        )
                        Spacer(Modifier.size(1.dp))
                        Text(
                            text = formatInfo(item.totalBytes).toString(),
                            color = Color.Gray,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
            Divider(color = Color.LightGray, thickness = 0.5.dp)
        }
    }
}
