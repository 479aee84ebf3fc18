/*
 * Links an Android lifecycle to the in-app browser held in the shared BrowserState. On create it
 * restores the selected tab's url. On resume it loads a url shared to or opened with the app, then
 * reports the clipboard's web url. On pause it schedules a worker, and on stop it saves the
 * current page to the tabs store and pauses the WebView. Most steps run in the given scope, while
 * storage and scheduling go to the view models' own scopes. The lastLoadTime set on create is the
 * tab id that onStop later passes when saving.
 */
package com.pririno.app.downloadercompose.ui.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.work.WorkManager
import app.evredor.checkClipUrl
import app.evredor.scheduleUnwatchWorker
import app.torrevik.tasks.updateCurrentUrlCoroutine
import app.torrevik.BrowserState
import app.torrevik.displayUrl
import app.torrevik.url
import app.torrevik.webView
import com.pririno.app.applovin.AdActivityHelper
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class ComposeLifecycleObserver(
    val scope: CoroutineScope,
    val downloadViewModel: DownloadComposeViewModel,
    val webViewState: State<BrowserState>,
    val workManager: WorkManager,
    val context: Context,
    val evreDorViewModel: EvreDorViewModel,
    val navigator: NavHostController,
    val tabsViewModel: TabsViewModel
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // Restores the selected tab's url into the browser state
        scope.launch {
            val item = downloadViewModel.getCurrentTabItem()
            // lastLoadTime takes the selected tab's id, or 0 when no tab is selected, and onStop
            // sends it back as the id of the tab to update.
            webViewState.value.lastLoadTime=item?.id?:0L
            // about:blank stands for no url, so a missing tab or url leaves the browser state as
            // it is.
            val urlWeb = item?.url ?: "about:blank"
            if (urlWeb != "about:blank") {
                webViewState.value.url = urlWeb
                webViewState.value.onUrlChanged(urlWeb)
                webViewState.value.pendingFlagSetter(true)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        scope.launch {
            val activity = AdActivityHelper.findActivity(context)
            val intent = activity?.intent
            val capturePattern = Pattern.compile("(https|http|vc)://[^\\s|^\\n]*")
            // Url shared to or opened with the app
            val queryUrl = intent?.let {
                var url = it.getStringExtra(Intent.EXTRA_TEXT)
                if (url != null) {
                    // The extra and the data are cleared once read, so the same intent is not
                    // loaded again on a later resume.
                    it.removeExtra(Intent.EXTRA_TEXT)
                }
                if (url.isNullOrBlank()) {
                    // The intent's data uri is used only for ACTION_VIEW, and only when no text
                    // was shared.
                    if (it.action == Intent.ACTION_VIEW) {
                        url = it.data?.toString()
                        it.data = null
                    }
                }
                if (url.isNullOrBlank()) {
                    null
                } else {
                    val matcher = capturePattern.matcher(url)
                    if (matcher.find()) {
                        matcher.group()
                    } else {
                        null
                    }
                }
            }
            if (queryUrl != null) {
                // Reloads only when the url differs from the current one, then pops back to the
                // main screen route, keeping that destination.
                if ((queryUrl == "about:blank").not() && webViewState.value.url != queryUrl) {
                    //update url
                    webViewState.value.url = queryUrl
                    webViewState.value.onUrlChanged(queryUrl)
                    webViewState.value.pendingFlagSetter(true)
                    navigator.popBackStack("mainScreen?url={url}", false)
                }
            }
            delay(500)
            // First clipboard item, if it is a web url
            val clipboardData = try {
                val regex = Regex("^https?://(.*)")
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val primaryClip = clipboard.primaryClip
                if (primaryClip != null && primaryClip.itemCount > 0) {
                    val clip = primaryClip.getItemAt(0).text
                    if (regex.containsMatchIn(clip)) {
                        clip.toString()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            evreDorViewModel.viewModelScope.launch {
                evreDorViewModel.checkClipUrl(clipboardData)
            }
            webViewState.value.webView?.onResume()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        scope.launch {
            // The worker is scheduled on the IO dispatcher in the download view model's scope
            // rather than the observer's scope.
            downloadViewModel.viewModelScope.launch(Dispatchers.IO) {
                downloadViewModel.scheduleUnwatchWorker(workManager)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        scope.launch {
            val webView = webViewState.value.webView
            if (webView != null) {
                val webViewUrl = webView.url
                // Only real pages are saved, under the tab id from lastLoadTime, with displayUrl
                // as the title.
                if (webViewUrl != null && webViewUrl != "about:blank") {
                    val lastId = webViewState.value.lastLoadTime
                    val title = webViewState.value.displayUrl
                    tabsViewModel.viewModelScope.launch(Dispatchers.IO) {
                        updateCurrentUrlCoroutine(tabsViewModel, lastId, webViewUrl, title)
                    }
                }
            }

            // The WebView is paused only when it shows a non-blank page other than about:blank.
            if(webViewState.value.webView?.url?.isNotBlank()==true && webViewState.value.webView?.url!="about:blank"){
                webViewState.value.webView?.onPause()
            }
        }


    }


    override fun onDestroy(owner: LifecycleOwner) {

        webViewState.value.webView?.destroy()

    }
}
