package app.torrevik

import app.torrevik.detector.DetectedResource

/**
 * A long-pressed link or image as the long-click menu reads it: the link's url and text, the
 * image's src, and when it was pressed.
 */
data class ClickedLink(
    val url: String?,
    val title: String?,
    val src: String?,
    val timestamp: Long,
    val referer: String? = null,
)

/** The listener's LongClickProps (src = link, img = image) as a ClickedLink. */
fun LongClickProps.toClickedLink() = ClickedLink(url = src, title = title, src = img, timestamp = time, referer = referer)

/** A long-pressed image's resource, as the loader hands it on. */
typealias ResourceInfo = DetectedResource
