/*
 * Direction of a seek: none, rewind or forward.
 */
package app.videoplayer.ui

enum class SeekDirection {
    None,
    Rewind,
    Forward
}
