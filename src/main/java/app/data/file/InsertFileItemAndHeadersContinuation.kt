/*
 * Stores a file item, then its headers linked by the id that insert returned.
 */
package app.data.file

suspend fun FileRepository.insertFileItemAndHeaders(
    fileItem: FileItem,
    headerPairs: List<Pair<String, String>>?,
): Long {
    val fileId = fileDao.insertFileItem(fileItem)
    // Null headerPairs skips insertHeaders entirely.
    headerPairs
        ?.map { FileItem.Header(fileItemId = fileId, name = it.first, value = it.second) }
        ?.run { fileDao.insertHeaders(this) }
    return fileId
}
