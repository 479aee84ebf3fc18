/*
 * Returns the unwatched-video count from fileDao, passed through unchanged.
 */
package app.data.file

suspend fun FileRepository.countUnwatchVideo(): Int {
    return fileDao.countUnwatchVideo()
}
