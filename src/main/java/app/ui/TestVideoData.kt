/*
 * Holds a video's URI, its total byte count, file extension, MIME type and referer.
 */
package app.ui

data class TestVideoData(
    val uri: String,
    val totalBytes: Long,
    val ext: String,
    val mimeType: String,
    val referer: String,
)
