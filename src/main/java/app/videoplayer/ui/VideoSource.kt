package app.videoplayer.ui

import app.data.file.FileItem

/**
 * Base class for video sources.
 */
sealed class VideoSource {

    /**
     * Network source; headers default to an empty map when none are supplied.
     */
    data class Network(
        /** The URL to play */
        val url: String,
        /** FileItem for the video */
        val video: FileItem,
        /** Headers for the URL request to play. */
        val headers: Map<String, String> = mapOf(),
    ) : VideoSource()


}
