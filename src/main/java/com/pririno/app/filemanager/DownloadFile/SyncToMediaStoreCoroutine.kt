/*
 * Saves each file item to the gallery in list order. The first exception stops the loop, so later
 * items are skipped. The error is logged under logTag and reported back through the caller's
 * boolean ref.
 */
package com.pririno.app.filemanager.DownloadFile

import android.app.Application
import app.data.file.FileItem
import logging.AppLogger
import app.util.FileTypeChecker
import kotlin.jvm.internal.Ref

internal suspend fun FileManagerViewModel.SyncToMediaStoreCoroutine(
    application: Application,
    fileItemList: List<FileItem>,
    state: Ref.BooleanRef,
) {
    val context = application.applicationContext

    try {
        for (fileItem in fileItemList) {
            FileTypeChecker.saveToGallery(context, fileItem)
        }
    } catch (e: Exception) {
        AppLogger.tag(logTag)
        AppLogger.log("saveResourceToGallery get ex:$e")
        // The flag is cleared here only on failure; success leaves state untouched.
        state.element = false
    }
}
