/*
 * Serves a main screen by exposing data flows from the tab, setting, file, bookmark and history
 * repositories, and by offering lambdas and suspend functions that change that data. Each
 * DAO-backed flow is shifted onto its repository's ioDispatcher with flowOn, so collectors can
 * stay on the main thread. The lambdas launch helper coroutines in viewModelScope and pass this
 * view model to them. The caller does not wait for those coroutines, and they are cancelled when
 * the view model is cleared. unwatchCountState is the only mutable field written here, and only
 * unwatchCount() writes it.
 */
package com.pririno.app.torrevik.viewmodel

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsLogger
import app.appstate.AppStateRepository
import app.bookmark.BookmarkItem
import app.bookmark.BookmarkRepository
import app.bookmark.MaxIdFlow
import app.data.file.countUnwatchVideo
import app.data.file.FileItem
import app.data.file.FileRepository
import app.data.file.GetFileBadgeCountContinuation
import app.download.Downloader
import app.history.HistoryWebsiteItem
import app.history.HistoryWebsiteRepository
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import app.torrevik.SaveResult
import app.torrevik.tasks.updateWebViewUrlCoroutine
import app.tabs.db.SiteInfo
import app.tabs.db.TabRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainScreenViewModel(
    appSettingRepository: AppSettingRepository,
    val fileRepository: FileRepository,
    val appStateRepository: AppStateRepository,
    val downloader: Downloader,
    val tabRepository: TabRepository,
    private val bookmarkRepository: BookmarkRepository,
    val historyWebsiteRepository: HistoryWebsiteRepository,
    val logEventApi: AnalyticsLogger,
) : ViewModel() {

    val tabCountFlow: Flow<Int> = tabRepository.tabDao.getTabCount().flowOn(tabRepository.ioDispatcher)
    val tabListFlow: Flow<List<SiteInfo>> = tabRepository.tabDao.getTabList().flowOn(tabRepository.ioDispatcher)

    /**
     * Holds -1 until unwatchCount() first assigns a counted value, so -1 means no count has been
     * taken yet rather than zero videos.
     */
    var unwatchCountState: MutableState<Int> = mutableStateOf(-1)

    val appSettingFlow: Flow<AppSettingItem> =
        appSettingRepository.observeSettings()

    /**
     * combine emits nothing until both count flows have emitted once, then emits again whenever
     * either changes; GetFileBadgeCountContinuation(null) is the transform applied to each pair of
     * counts.
     */
    val fileBadgeCountFlow =
        combine(
            fileRepository.fileDao.getActiveDownloadCount().flowOn(fileRepository.ioDispatcher),
            fileRepository.fileDao.getFailedDownloadCount().flowOn(fileRepository.ioDispatcher),
            GetFileBadgeCountContinuation(null)
        )

    val download: (item: FileItem, headerPairs: List<Pair<String, String?>>) -> Unit = { item: FileItem, headerPairs: List<Pair<String, String?>> ->
        viewModelScope.launch {
            // Headers with a null value are dropped before the download starts, e.g. [("Cookie",
            // null), ("Referer", "x")] becomes [("Referer", "x")].
            DownloadCoroutine(this@MainScreenViewModel, item, headerPairs.mapNotNull { (name, value) -> value?.let { name to it } })()
        }
    }
    val bookmarkFlow: Flow<List<BookmarkItem>> =
        bookmarkRepository.bookmarkDao.getBookmarkList().flowOn(bookmarkRepository.ioDispatcher)
    /**
     * Wraps its own call to getBookmarkList, separate from the one behind bookmarkFlow.
     */
    val maxBookmarkIdFlow =
        MaxIdFlow(bookmarkRepository.bookmarkDao.getBookmarkList().flowOn(bookmarkRepository.ioDispatcher))

    val updateAdShowTs: (time: Long) -> Unit = { time: Long ->
        viewModelScope.launch {
            UpdateAdShowTsCoroutine(this@MainScreenViewModel, time)()
        }
    }

    // Returns Exists when a bookmark with the same URL is already stored.
    suspend fun addBookmark(item: BookmarkItem): SaveResult {
        // Any exception other than cancellation from the lookup or the insert becomes Failed
        // instead of propagating to the caller.
        return try {
            val exists = withContext(bookmarkRepository.ioDispatcher) {
                bookmarkRepository.findByUrl(item.url)
            }
            // A non-null lookup result means the URL is already stored, so nothing is inserted.
            if (exists != null) {
                SaveResult.Exists
            } else {
                withContext(bookmarkRepository.ioDispatcher) {
                    bookmarkRepository.insert(item)
                }
                SaveResult.Succeed
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled caller is not reported as Failed.
            throw e
        } catch (e: Exception) {
            SaveResult.Failed
        }
    }

    val historyWebsiteFlow: Flow<List<HistoryWebsiteItem>> =
        historyWebsiteRepository.historyWebsiteDao.getHistoryList().flowOn(historyWebsiteRepository.ioDispatcher)

    val updateClickHintModalState: (state: Int) -> Unit = { state: Int ->
        viewModelScope.launch(Dispatchers.IO) {
            ClickHintModalCoroutine(this@MainScreenViewModel, state)()
        }
    }

    suspend fun unwatchCount() {
        // The count runs on the IO dispatcher, and the state write happens back in the caller's
        // context after it returns.
        unwatchCountState.value = withContext(fileRepository.ioDispatcher) { fileRepository.countUnwatchVideo() }
    }

    fun updateWebViewUrl(context: Context, tabState: SiteInfo, webView: View?) {
        viewModelScope.launch {
            // webView may be null and is passed through unchanged.
            updateWebViewUrlCoroutine(this@MainScreenViewModel, webView, tabState, context)
        }
    }

    /**
     * Coroutines launched in viewModelScope are still cancelled on clear even though this override
     * is empty.
     */
    override fun onCleared() {
    }
}
