/*
 * Inserts one file item without headers, returning fileDao's Long result.
 */
package app.data.file

suspend fun FileRepository.insertFileItem(fileItem: FileItem): Long {
    return fileDao.insertFileItem(fileItem)
}
