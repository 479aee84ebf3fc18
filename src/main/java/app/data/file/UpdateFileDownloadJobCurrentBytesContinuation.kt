/*
 * Sets the current byte count of an item's download job through fileDao.
 */
package app.data.file

suspend fun FileRepository.updateFileDownloadJobCurrentBytes(itemId: Long, currentBytes: Long) {
    fileDao.updateFileDownloadJobCurrentBytes(itemId, currentBytes)
}
