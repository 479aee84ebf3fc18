/*
 * Inserts a batch of download jobs, returning the Long list from fileDao.
 */
package app.data.file

suspend fun FileRepository.insertAllFileDownloadJobs(jobs: List<DownloadJob>): List<Long> {
    return fileDao.insertAllFileDownloadJobs(jobs)
}
