package app.videoplayer.ui

interface PlaybackController {

    fun play()

    fun pause()

    fun setSource(source: VideoSource)

    fun setPlaybackSpeed(playbackSpeed: Float)

    /**
     * resizeMode is one of the player view's AspectRatioFrameLayout.RESIZE_MODE_* values.
     */
    fun setResizeMode(resizeMode: Int)

    fun release()
}
