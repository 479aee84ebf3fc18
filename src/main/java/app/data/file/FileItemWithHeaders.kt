/*
 * Pairs a FileItem with its header list so both travel as one value.
 */
package app.data.file

data class FileItemWithHeaders(
    val item: FileItem,
    val headers: List<FileItem.Header>,
)
