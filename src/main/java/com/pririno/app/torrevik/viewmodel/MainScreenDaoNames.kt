package com.pririno.app.torrevik.viewmodel

import app.bookmark.BookmarkDao
import app.bookmark.BookmarkItem
import app.data.file.FileDownloadDao
import app.history.HistoryWebsiteDao
import app.history.HistoryWebsiteItem
import app.tabs.db.SiteInfo
import app.tabs.db.TabDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The DAO queries under the names the main screen's view model calls them by.

internal fun TabDao.getTabCount(): Flow<Int> = countTabItems()

internal fun TabDao.getTabList(): Flow<List<SiteInfo>> = getAllTabItems()

// Items not yet finished: every status but 196 (failed) and 200 (done).
internal fun FileDownloadDao.getActiveDownloadCount(): Flow<Int> = observeActiveCount()

// Items whose download failed (status 196).
internal fun FileDownloadDao.getFailedDownloadCount(): Flow<Int> = observeItemsByStatus(196).map { it.size }

internal fun BookmarkDao.getBookmarkList(): Flow<List<BookmarkItem>> = observeAll()

internal fun HistoryWebsiteDao.getHistoryList(): Flow<List<HistoryWebsiteItem>> = getAll()
