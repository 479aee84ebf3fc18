package app.videoplayer.ui

object PlayerDefaults {
    /**
     * Read once, when PlayerDefaults is first accessed.
     */
    val controlsHideDelayMillis: Long = b1.z_2.c
}
