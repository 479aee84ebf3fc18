package app.videoplayer.ui

/**
 * A horizontal seek drag on the player: the position it started from and how far it has moved the
 * playback position so far, both in milliseconds.
 */
class GestureState(
    var startPosition: Long = 0L,
    var delta: Float = 0f,
)
