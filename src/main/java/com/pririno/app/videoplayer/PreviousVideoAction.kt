package com.pririno.app.videoplayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.data.file.FileItem

/**
 * Action callback that navigates the user to the previous video in the current list.
 *
 * It sets `currentItem` to the entry before `currentIndex` and decrements the pager `position`.
 *
 * ### Special Behavior for Local Queries:
 * In "local" mode the list is then cleared and reloaded from the view model, starting one entry
 * before the new position (or at 0 when the position is 0).
 *
 * ### Index Bounds Checking:
 * Nothing happens when the previous index would be negative.
 */
internal class PreviousVideoAction(
    private val items: SnapshotStateList<FileItem>,
    private val mode: String,
    private val viewModel: VideoPlayerViewModel,
    private val currentIndex: MutableState<Int>,
    private val currentItem: MutableState<FileItem>,
    private val position: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        val prevIndex = currentIndex.value - 1
        // Only currentIndex is checked, and it is not changed here. Position is decremented on its
        // own.
        if (prevIndex >= 0) {
            currentItem.value = items[prevIndex]
            position.value -= 1
            if (mode == "local") {
                // Cleared before the query, so an empty result leaves the list empty.
                items.clear()
                // For example, position 5 gives offset 4, and position 0 or 1 gives offset 0.
                // Afterwards the indices in items refer to this new window.
                val offset = if (position.value == 0) 0 else position.value - 1
                val videos = viewModel.queryVideos(offset)
                items += videos
            }
        }
    }
}
