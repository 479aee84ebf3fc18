/*
 * Removes the download jobs for an item id by delegating to fileDao.
 */
package app.data.file

suspend fun FileRepository.deleteAllFileDownloadJobsByItemId(itemId: Long) {
    fileDao.deleteAllFileDownloadJobsByItemId(itemId = itemId)
}
