/*
 * Reads an item's status by id, returning fileDao's nullable Int unchanged.
 */
package app.data.file

suspend fun FileRepository.getFileItemStatusById(itemId: Long): Int? {
    return fileDao.getFileItemStatusById(itemId)
}
