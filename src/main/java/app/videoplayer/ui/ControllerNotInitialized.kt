/*
 * Default for the controller composition local: reading it without a provided value throws
 * IllegalStateException.
 */
package app.videoplayer.ui

internal val ControllerNotInitialized: () -> Nothing = {
    error("VideoPlayerController is not initialized")
}
