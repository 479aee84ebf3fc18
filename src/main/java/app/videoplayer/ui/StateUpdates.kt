/*
 * Sets the flow's value to the result of running block on it.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState
import kotlinx.coroutines.flow.MutableStateFlow

fun MutableStateFlow<VideoPlayerState>.update(block: VideoPlayerState.() -> VideoPlayerState) {
    value = value.block()
}
