package com.pririno.app.torrevik.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tabs.db.SiteInfo
import app.tabs.db.TabRepository
import app.torrevik.WebViewState
import app.torrevik.displayUrl
import app.torrevik.webView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.torrevik.tasks.removeTabWebViewCoroutine

/**
 * Tabs are matched everywhere by lastLoadTime, which holds the SiteInfo id returned by the
 * repository.
 */
class TabsViewModel(val tabRepository: TabRepository) : ViewModel() {

    /**
     * The in memory collection of [WebViewState] representing the tabs.
     */
    var tabList = mutableStateListOf<WebViewState>()

    /**
     * The in memory state of the selected tab. A convenient equivalent to iterating over
     * [tabList] and finding the [WebViewState] with [WebViewState.lastLoadTime] equals to
     * [SiteInfo.id].
     */
    var selectedTabState: MutableState<WebViewState> = mutableStateOf(
        WebViewState(
            "about:blank",
            MutableStateFlow(0),
        )
    )

    /**
     * Add a new tab to the collection of tabs.
     * @param [url] initial URL to load.
     * @param [title] URL title.
     * @param [selectTab] whether to select this new tab after it is created.
     */
    fun addTabWebView(
        url: String,
        title: String,
        selectTab: Boolean,
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            // The repository insert returns the generated id. The selected and unselected paths
            // use different insert calls.
            val id = if (!selectTab) {
                withContext(tabRepository.ioDispatcher) {
                    tabRepository.insertSiteInfo(
                        SiteInfo(
                            title = title,
                            url = url,
                            selected = false,
                        )
                    )
                }
            } else {
                withContext(tabRepository.ioDispatcher) {
                    tabRepository.insertSelectedSiteInfo(
                        SiteInfo(
                            title = title,
                            url = url,
                            selected = true,
                        )
                    )
                }
            }
            val newWebViewState = WebViewState(
                url,
                MutableStateFlow(0),
            )
            // switchToTab, isSelectedTab and fetchTabs all match on this field, so it must carry
            // the stored id.
            newWebViewState.lastLoadTime = id

            // displayUrl starts as the title, not the URL.
            newWebViewState.displayUrl = title

            tabList.add(newWebViewState)
            if (selectTab) {
                // switchToTab searches tabList by id, so the tab must already have been added.
                switchToTab(id)
            }
        }
    }

    /**
     * Synchronize the local state of [tabList] to the underlying persistence layer. The
     * synchronization logic follows:
     * 1. Entries already exist locally will be kept, no matter whether the [SiteInfo]s in
     *    the persistence layer have been updated or not.
     * 2. Entries in the persistence layer that do not exist in local will be added.
     * 3. Entries that are selected in the persistence layer will be used as the new
     *    selected tab.
     */
    suspend fun fetchTabs() {
        (withContext(tabRepository.ioDispatcher) {
            tabRepository.getAllSiteInfos()
        }).forEach {
            // The selected state object is reused when its id matches, so selection keeps pointing
            // at a tab that is in the list.
            val newWebViewState =
                if (it.id != selectedTabState.value.lastLoadTime) WebViewState(
                    it.url,
                    MutableStateFlow(0),
                ).also { newWebViewState ->
                    newWebViewState.lastLoadTime = it.id
                    // A missing title falls back to "about:blank".
                    newWebViewState.displayUrl = it.title ?: "about:blank"
                } else selectedTabState.value

            // Existing local entries win. A stored row is added only when no tab with that id
            // exists yet.
            if (tabList.none { webViewState ->
                    webViewState.lastLoadTime == it.id
                }) {
                tabList.add(
                    newWebViewState
                )
            }
            // If several stored rows are selected, the last one in the list becomes the selection.
            if (it.selected) {
                selectedTabState.value = newWebViewState
            }
        }
    }

    /**
     * Check whether the given [webViewState] refers to the selected tab.
     */
    fun isSelectedTab(webViewState: WebViewState): Boolean {
        // Tabs are compared by id, not by object identity.
        return selectedTabState.value.lastLoadTime == webViewState.lastLoadTime
    }

    /**
     * Switch to the tab with [lastLoadTime] equals [id].
     */
    fun switchToTab(id: Long) {
        // An id with no matching tab leaves the selection unchanged.
        tabList.find {
            it.lastLoadTime == id
        }?.also { webViewState ->
            webViewState.loadingFlagSetter(webViewState.webView?.url != "about:blank")
            selectedTabState.value = webViewState
        }
    }

    /**
     * Remove all tabs from both the local collection and the underlying persistence layer,
     * and replace them by a single default tab.
     */
    fun removeAll(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val id = withContext(tabRepository.ioDispatcher) {
                tabRepository.resetSiteInfos(
                    SiteInfo(
                        url = "about:blank",
                        selected = true,
                    )
                )
            }
            // cleanup
            try {
                // getDir creates the directory if it does not exist.
                val dir = context.getDir("tabsImage", Context.MODE_PRIVATE)

                if (dir.isDirectory) {
                    // listFiles returns null on an I/O error, so nothing is deleted in that case.
                    val children = dir.listFiles()
                    children?.forEach { f ->
                        f.delete()
                    }
                }
            } catch (e: Exception) {
                // A failed image cleanup does not stop the reset of the tab list.
                e.printStackTrace()
            }

            val newTabState = WebViewState(
                "about:blank",
                MutableStateFlow(0),
            )
            newTabState.lastLoadTime = id

            // The list ends with exactly one tab, and it is added before switchToTab so the lookup
            // finds it.
            tabList.clear()
            tabList.add(newTabState)

            switchToTab(id)
        }
    }

    /**
     * Ensures that the tab that has the given ID is activated. I.e. when this is called, the
     * tab with the given ID will be the new current tab.
     * @param id the ID of the tab.
     */
    fun activateTab(id: Long) {
        val currentTab = selectedTabState.value.lastLoadTime
        // Only a different tab is persisted as selected. The local switch happens at once, without
        // waiting for the write.
        if (id != currentTab) {
            viewModelScope.launch(Dispatchers.IO) {
                // An unknown id skips the write.
                tabRepository.getSiteInfo(id)?.let { foundTab ->
                    withContext(tabRepository.ioDispatcher) {
                        tabRepository.updateSiteInfo(
                            foundTab.copy(selected = true)
                        )
                    }
                }
            }

            switchToTab(id)
        } else if (selectedTabState.value.webView?.url == "about:blank") {
            selectedTabState.value.loadingFlagSetter(false)
        }
    }

    // The names the tab screens and routes call these under.
    val currentWebViewId: Long get() = selectedTabState.value.lastLoadTime
    fun setCurrentWebView(id: Long) = activateTab(id)
    fun selectedWebView(id: Long) = activateTab(id)
    fun isCurrentWebView(webViewState: WebViewState) = isSelectedTab(webViewState)
    fun removeTabWebView(context: Context, webViewState: WebViewState) = remove(context, webViewState)

    /**
     * Closes one tab: it leaves the list at once, its stored row and thumbnail are deleted.
     */
    fun remove(context: Context, webViewState: WebViewState) {
        tabList.remove(webViewState)
        viewModelScope.launch(Dispatchers.IO) {
            removeTabWebViewCoroutine(this@TabsViewModel, webViewState, context)
        }
    }
}
