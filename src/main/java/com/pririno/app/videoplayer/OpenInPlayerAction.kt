/*
 * Resolves a file item to a local path and hands it, with the item's referer and title, to the
 * share helper under the video player tab label. Media files or items with a blob path use the
 * blob path, and a content URI is turned into a file path by reading its data column on the
 * calling thread.
 */
package com.pririno.app.videoplayer

import android.content.Context
import android.content.CursorLoader
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.data.file.FileItem
import app.util.FileTypeChecker
import app.share.ShareHelper

/**
 * Callback that resolves the playable path of an item (its blob path, or the file path behind a
 * content URI) and hands it to the share helper.
 */
class OpenInPlayerAction(
    private val item: FileItem,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        var path: String = item.path
        // A media file whose blob path is null ends up with an empty path here.
        if (FileTypeChecker.isMediaFile(item) ||
            item.mediaMeta?.blobPath != null
        ) {
            path = item.mediaMeta?.blobPath.orEmpty()
        }
        // Plain file paths have no scheme, so they skip the lookup; the scheme match ignores case.
        if ("content".equals(Uri.parse(path).scheme, ignoreCase = true)) {
            val uri = Uri.parse(path)
            val cursorLoader = CursorLoader(
                context, uri, arrayOf(MediaStore.Files.FileColumns.DATA), null, null, null,
            )
            var resolvedPath: String? = null
            val cursor: Cursor? = cursorLoader.loadInBackground()
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    resolvedPath = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Files.FileColumns.DATA,
                        ),
                    )
                }
            } finally {
                // The cursor is closed even when the column lookup throws.
                cursor?.close()
            }
            // When the query returns no row, the path becomes empty.
            path = resolvedPath.orEmpty()
        }
        ShareHelper.shareFile(context, path, item.referer, item.title, TAB_VIDEO_PLAYER)
    }


    private companion object {
        private const val TAB_VIDEO_PLAYER = "videoPlayer"
    }
}
