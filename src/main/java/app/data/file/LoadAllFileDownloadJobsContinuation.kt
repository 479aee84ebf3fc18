/*
 * Loads the download jobs for an item id through fileDao.
 */
package app.data.file

suspend fun FileRepository.loadAllFileDownloadJobsByItemId(itemId: Long): List<DownloadJob> {
    return fileDao.loadAllFileDownloadJobsByItemId(itemId)
}
