/*
 * Passes a status list to fileDao and returns the file items it loads.
 */
package app.data.file

suspend fun FileRepository.loadAllFilesByStatus(statuses: List<Int>): List<FileItem> {
    return fileDao.loadAllFilesByStatus(statuses)
}
