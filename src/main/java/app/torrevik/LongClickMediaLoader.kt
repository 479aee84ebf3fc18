/*
 * Turns a long-pressed link's image src into a detected image resource, runs its initialization
 * and then reports it through callbacks. Nothing happens when the link or its src is null. After
 * initialization the callbacks fire in a fixed order: the resource, then index 1, then false to
 * onShowProgress and true to onHideProgress.
 */
package app.torrevik

import app.data.file.FileItem
import app.remoteconfig.RemoteConfigSnapshot
import app.torrevik.detector.DetectedResource
import app.torrevik.detector.DetectedResourceInit
import kotlinx.coroutines.coroutineScope

class LongClickMediaLoader(private val link: ClickedLink?,
                           private val tab: RemoteConfigSnapshot,
                           private val index: Int,
                           private val onLoaded: (DetectedResource) -> Unit,
                           private val onIndexSet: (Int) -> Unit,
                           private val onShowProgress: (Boolean) -> Unit,
                           private val onHideProgress: (Boolean) -> Unit) {
    suspend operator fun invoke() {
        val base = link?.url ?: ""
        val title = link?.title
        val src = link?.src ?: return

        val mediaItem: DetectedResource = DetectedResource(
            remoteConfig = tab,
            priority = 0,
            referer = base,
            type = "image",
            _title = title,
            _sources = listOf(DetectedResource.Source(
                uri = src)),
            poster = FileItem.Poster(
                uri = src,
                headers = null),
            _status = 2)
        // coroutineScope suspends until any coroutines started in this scope finish, so the
        // callbacks run only after that work.
        coroutineScope {
            DetectedResourceInit(this, mediaItem).start()
        }

        onLoaded(mediaItem)
        onIndexSet(1)
        onShowProgress(false)
        onHideProgress(true)
    }

    /**
     * Maps its arguments onto the constructor by position, so state becomes link and webView
     * becomes tab. onFirstLoad then receives false and onVisibilityChanged receives true.
     */
    companion object {
        /** The loader as TabsLoader builds it, by the names of its own fields. */
        operator fun invoke(
            state: ClickedLink?,
            webView: RemoteConfigSnapshot,
            tabIndex: Int,
            onItemSelected: (DetectedResource) -> Unit,
            onIndexChanged: (Int) -> Unit,
            onFirstLoad: (Boolean) -> Unit,
            onVisibilityChanged: (Boolean) -> Unit,
        ) = LongClickMediaLoader(state, webView, tabIndex, onItemSelected, onIndexChanged, onFirstLoad, onVisibilityChanged)
    }
}

