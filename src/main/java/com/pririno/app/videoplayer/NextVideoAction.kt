package com.pririno.app.videoplayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.data.file.FileItem

/**
 * Action callback that navigates the user to the next video in the current list.
 *
 * It sets `currentItem` to the entry after `currentIndex` and increments the pager `position`.
 *
 * ### Special Behavior for Local Queries:
 * In "local" mode the list is then cleared and reloaded from the view model, starting one entry
 * before the new position (or at 0 when the position is 0).
 *
 * ### Index Bounds Checking:
 * Nothing happens when the next index is past the end of the loaded items.
 */
internal class NextVideoAction(
    private val items: SnapshotStateList<FileItem>,
    private val mode: String,
    private val viewModel: VideoPlayerViewModel,
    private val currentIndex: MutableState<Int>,
    private val currentItem: MutableState<FileItem>,
    private val position: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        val nextIndex = currentIndex.value + 1
        // There is no wrap-around, so on the last loaded item nothing changes.
        if (nextIndex < items.size) {
            currentItem.value = items[nextIndex]
            position.value += 1
            if (mode == "local") {
                // The old window is dropped before the query, so an empty result leaves items
                // empty.
                items.clear()
                // For example, moving to position 4 gives offset 3, and position 1 gives offset 0,
                // the same as position 0. Afterwards the indices in items refer to the reloaded
                // window.
                val offset = if (position.value == 0) 0 else position.value - 1
                val videos = viewModel.queryVideos(offset)
                items += videos
            }
        }
    }
}
