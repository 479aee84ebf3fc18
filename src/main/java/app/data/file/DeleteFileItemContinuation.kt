/*
 * Deletes the given file item through fileDao, suspending until it returns.
 */
package app.data.file

suspend fun FileRepository.deleteFileItem(fileItem: FileItem) {
    fileDao.deleteFileItem(fileItem)
}
