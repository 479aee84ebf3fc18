/*
 * Looks up one local video in MediaStore and emits it as a FileItem into the calling flow. On API
 * 29 and above it matches the row by id and builds a content URI as the path. Below API 29 it
 * matches the stored file path against the given uri string. Only the first matching row is
 * emitted, and null is emitted when there is no cursor or no row matches. The MIME type, referer,
 * status, network info and poster are fixed values rather than read from the row.
 */
package app.videoplayer.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.provider.MediaStore.Video
import android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
import app.data.file.FileItem
import app.data.file.FileItem.MediaMeta
import app.data.file.FileItem.NetworkInfo2
import app.data.file.FileItem.Poster
import com.pririno.app.videoplayer.VideoPlayerViewModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<FileItem?>.LocalVideoQuery(
    viewModel: VideoPlayerViewModel,
    videoId: Long,
    uri: Uri) {
    val projection = viewModel.mediaQuery.projection
    val resolver: ContentResolver = viewModel.mediaQuery.context.contentResolver
    // The selection and its argument switch on the same SDK check, so the placeholder always binds
    // the matching kind of value: videoId for _id, or uri.toString() for _data.
    val cursor = resolver.query(
        EXTERNAL_CONTENT_URI,
        projection,
        if(SDK_INT >= 29) "_id IN (?)" else "_data IN (?)",
        arrayOf(if(SDK_INT >= 29) videoId.toString() else uri.toString()),
        null
    )

    val vid = if(cursor != null) cursor.use {
        val items = mutableListOf<FileItem>()
        val indexId = cursor.getColumnIndexOrThrow(Video.Media._ID)
        val indexName = cursor.getColumnIndexOrThrow(Video.Media.DISPLAY_NAME)
        // Only checked for presence, the value is not read
        cursor.getColumnIndexOrThrow(Video.Media.DATE_ADDED)
        val indexSize = cursor.getColumnIndexOrThrow(Video.Media.SIZE)
        // An index of -1 marks a column that is not read on this API level. Each use sits behind
        // the same SDK check, so -1 never reaches getLong or getString.
        val indexDuration = if(SDK_INT >= 29) cursor.getColumnIndexOrThrow(Video.Media.DURATION) else -1
        val indexData = if(SDK_INT < 29) cursor.getColumnIndexOrThrow(Video.Media.DATA) else -1

        while (cursor.moveToNext()) {
            val id = cursor.getLong(indexId)
            val mimeType = "video/mp4"
            val displayName = cursor.getString(indexName) ?: ""
            val size = cursor.getLong(indexSize)
            val refererUrl = "https://localhost"

            val path = if(SDK_INT >= 29) {
                val contentUri = ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, id)
                contentUri.toString()
            } else {
                Uri.parse(cursor.getString(indexData)).toString()
            }

            items.add(
                FileItem(
                    fileItemId = id,
                    title = displayName,
                    path = path,
                    totalBytes = size,
                    mimeType = mimeType,
                    referer = "https://localhost",
                    mediaMeta = MediaMeta(
                        duration = if(SDK_INT >= 29) {
                            // Integer division by 1000 drops the remainder. For example, 125500
                            // becomes 125.
                            cursor.getLong(indexDuration) / 1000
                        } else 0L,
                        blobPath = path
                    ),
                    modified = 0L,
                    created = 0L,
                    status = 200,
                    networkInfo =  NetworkInfo2(
                        uri = refererUrl,
                        acceptPartial = false,
                        requiredNetworkType = 2
                    ),
                    poster = Poster(
                        uri = "",
                        headers = null
                    )
                )
            )
        }
        cursor.close()
        // All matching rows are collected, but only the first one is returned.
        if(items.isNotEmpty()) items[0] else null
    } else { null }
    emit(vid)
}
