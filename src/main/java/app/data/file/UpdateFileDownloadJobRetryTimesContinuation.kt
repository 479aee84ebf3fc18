/*
 * Sets the retry count of an item's download job through fileDao.
 */
package app.data.file

suspend fun FileRepository.updateFileDownloadJobRetryTimes(itemId: Long, retryTimes: Int) {
    fileDao.updateFileDownloadJobRetryTimes(itemId, retryTimes)
}
