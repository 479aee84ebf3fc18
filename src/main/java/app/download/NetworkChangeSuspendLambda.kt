/*
 * Records the new network type on the stored items, then enqueues the files in the listed statuses
 * again.
 */
package app.download

import app.data.file.loadAllFilesByStatus

internal suspend fun NetworkChangeSuspendLambda(downloader: Downloader, networkType: Int) {
	
	downloader.fileRepository.updateFileItemsNetworkType(networkType)

	val list = downloader.fileRepository.loadAllFilesByStatus(listOf(191, 192, 193, 195))

	downloader.enqueue(list)
}
