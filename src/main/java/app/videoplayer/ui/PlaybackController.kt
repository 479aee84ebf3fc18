package app.videoplayer.ui

interface PlaybackController {

    fun play()

    fun pause()

    fun setListener(listener: VideoSource)

    fun setPlaybackSpeed(playbackSpeed: Float)

    /**
     * positionMs is in milliseconds, held as an Int.
     */
    fun seekTo(positionMs: Int)

    fun release()
}
