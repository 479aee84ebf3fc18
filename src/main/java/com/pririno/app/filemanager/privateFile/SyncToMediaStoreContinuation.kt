/*
 * Saves each file to the device gallery through FileTypeChecker, using the application context.
 * Files are handled in list order. On the first exception the remaining files are skipped, the
 * error is logged under the view model's tag, and savingFlag is set to false.
 */
package com.pririno.app.filemanager.privateFile

import android.app.Application
import app.data.file.FileItem
import app.util.FileTypeChecker
import kotlin.jvm.internal.Ref
import logging.AppLogger

internal suspend fun syncToMediaStoreContinuation(
    application: Application,
    files: List<FileItem>,
    viewModel: PrivateFileViewModel,
    savingFlag: Ref.BooleanRef
) {
    val appContext = application.applicationContext
    try {
        files.forEach { file ->
            FileTypeChecker.saveToGallery(appContext, file)
        }
    } catch (ex: Exception) {
        AppLogger.tag(viewModel.logTag)
        AppLogger.log("saveResourceToGallery get ex:$ex")
        // savingFlag is changed only on failure, so a run that succeeds leaves it as it was.
        savingFlag.element = false
    }
}
