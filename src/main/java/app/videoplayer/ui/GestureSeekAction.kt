package app.videoplayer.ui

import kotlinx.coroutines.delay

class GestureSeekAction(
    private val controller: DefaultVideoPlayerController,
    private val gestureState: GestureState,
) {
    /**
     * Waits 200 ms, seeks to the drag's start position moved by the gesture delta, then
     * refreshes the position.
     */
    suspend operator fun invoke() {
        delay(200)
        controller.player.seekTo(gestureState.startPosition + gestureState.delta.toLong())
        controller.updatePosition()
    }
}
