/*
 * Sorts a file item by its MIME type. Video wins over picture, and anything matching neither falls
 * through to OTHER.
 */
package app.filemanager.ui

import app.data.file.FileItem

fun fileKindOf(fileItem: FileItem): FileKind {
    var result = FileKind.OTHER
    // A prefix test, so any type starting with "video" counts, plus two streaming manifest types.
    // Those two must match exactly and case-sensitively, so "application/x-mpegurl" would land in
    // OTHER.
    if (fileItem.mimeType.startsWith("video")
        || fileItem.mimeType == "application/dash+xml"
        || fileItem.mimeType == "application/x-mpegURL"
    ) {
        result = FileKind.VIDEO
    } else if (fileItem.mimeType.startsWith("image")) {
        result = FileKind.PICTURE
    }
    return result
}
