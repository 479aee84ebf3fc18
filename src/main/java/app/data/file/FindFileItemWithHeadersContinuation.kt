/*
 * Fetches an item with its headers by id, returning fileDao's nullable result.
 */
package app.data.file

suspend fun FileRepository.findFileItemWithHeadersById(itemId: Long): FileItemWithHeaders? {
    return fileDao.findFileItemWithHeadersById(itemId)
}
