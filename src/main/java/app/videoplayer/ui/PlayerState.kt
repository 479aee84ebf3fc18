/*
 * Named player states keyed by the integers 1 to 4; fromValue throws for any other number.
 */
package app.videoplayer.ui

enum class PlayerState(val value: Int) {
    IDLE(1),
    BUFFERING(2),
    READY(3),
    ENDED(4);

    companion object {
        fun fromValue(value: Int) = PlayerState.values().first { it.value == value }
    }
}
