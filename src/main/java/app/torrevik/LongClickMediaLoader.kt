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
        val src = link?.src!!

        val mediaItem: DetectedResource = DetectedResource(
            remoteConfig = tab,
            priority = 0,
            referer = base,
            type = "image",
            title = title,
            sources = listOf(DetectedResource.Source(
                uri = src)),
            poster = FileItem.Poster(
                uri = src,
                headers = null),
            status = 2)
        coroutineScope {
            DetectedResourceInit(mediaItem)()
        }

        onLoaded(mediaItem)
        onIndexSet(1)
        onShowProgress(false)
        onHideProgress(true)
    }
}
