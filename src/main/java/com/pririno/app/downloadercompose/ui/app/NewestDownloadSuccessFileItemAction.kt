/*
 * Gives a flow of the file item the DAO observes for the state's latest startup time, or 0 when
 * the state is null, run upstream on the repository's IO dispatcher.
 */
package com.pririno.app.downloadercompose.ui.app

import app.appstate.AppStateItem
import app.data.file.FileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class NewestDownloadSuccessFileItemAction(
    private val model: DownloadComposeViewModel
) : suspend (AppStateItem?) -> Flow<FileItem?> {
    override suspend fun invoke(item: AppStateItem?): Flow<FileItem?> {
        val repository = model.fileRepository
        return repository.fileDao.observeFileItem(item?.latestStartupTime ?: 0).flowOn(repository.ioDispatcher)
    }
}
