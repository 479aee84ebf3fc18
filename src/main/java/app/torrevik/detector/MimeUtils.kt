/*
 * Helpers that classify MIME strings as streaming manifests and turn script-reported extensions
 * into MIME types.
 */
package app.torrevik.detector

fun String.isHlsOrDash(): Boolean =
    this == "application/x-mpegURL" || this == "application/dash+xml" || this == "application/vnd.apple.mpegurl"

/**
 * Case-sensitive. Any other extension, including an empty string, gives null.
 */
fun String.extensionToMime(): String? = when (this) {
    "mp4" -> "video/mp4"
    "jpg" -> "image/jpeg"
    "m3u8" -> "application/x-mpegURL"
    "mpd" -> "application/dash+xml"
    else -> null
}

/**
 * Extension form of WebResourceDetector.UriUtils.stripQuery.
 */
fun String.stripQuery(): String = WebResourceDetector.UriUtils.stripQuery(this)
