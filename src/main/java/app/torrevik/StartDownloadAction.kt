/*
 * Queues a download for the selected source of a detected media item. It builds a unique output
 * path under the external files dir, or the internal one, wraps it in a FileItem and passes it to
 * onQueued with the item's headers. It then resets the selection and name state, logs the download
 * count, may show an ad and reports the incremented count. The callbacks, analytics event and
 * index check still run when mediaItem, its sources or the selected source is null, but then
 * nothing is queued.
 */
package app.torrevik

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.analytics2.AnalyticsLogger
import com.pririno.app.applovin.AdActivityHelper
import com.pririno.app.applovin.AdManager
import app.bundle.BundleFactory
import app.data.file.FileItem
import app.log.AppLogger
import app.setting.AppSettingItem
import app.torrevik.detector.DetectedResource
import app.util.FileNameUtils
import app.util.FileTypeChecker
import java.io.File
import java.util.UUID

class StartDownloadAction(private val setShowResolution: (Boolean) -> Unit,
                          private val onFinished: (Boolean) -> Unit,
                          private val settingsState: State<AppSettingItem>,
                          private val context: Context,
                          private val mediaItem: DetectedResource?,
                          private val onQueued: (FileItem, List<Pair<String, String>>) -> Unit,
                          private val queuedMessage: String,
                          private val pendingItem: DetectedResource?,
                          private val downloadTag: String,
                          private val downloadCount: State<Long>,
                          private val adInterval: Long,
                          private val onCountChanged: (Long) -> Unit,
                          private val onIndexChanged: (Int?) -> Unit,
                          private val indexState: MutableState<Int>,
                          private val nameState: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        setShowResolution(false)
        onFinished(true)

        val requiredNetworkType = if (settingsState.value.wifiOnly) 2 else 1

        AnalyticsLogger(context).logEvent(
            "download_clk2",
            BundleFactory.create(
                "item_name" to "download_clicked"))

        // A negative stored index, such as the -1 set below after queuing, is replaced by 0 before
        // a source is picked.
        if (ListSizeUtil.getIntState(indexState) < 0) ListSizeUtil.setIntState(indexState, 0)

        mediaItem?.let { item ->
            item.getSources()?.get(ListSizeUtil.getIntState(indexState))?.let { source ->
                val mime = source.getMimeType() ?: "video/mp4"
                var name: String? = ListSizeUtil.getStringState(nameState)
                // title keeps the name as read here, before any resolution suffix is added, and is
                // empty when no name is set.
                val title = name ?: ""
                val poster = item.poster
                val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
                val ext = FileTypeChecker.extension(mime)

                val dims = source.dimensions

                // m3u8 and mpd outputs get their own directory holding index.<ext>, and other
                // types become a single file. maxLen comes from the base path length, plus the
                // extension length for single files.
                val outputFile = when (ext) {
                    "m3u8", "mpd" -> {
                        val maxLen = baseDir.path.length
                        // With dimensions, the name clip and a 1280x720 source give clip-1280x720.
                        // An empty or null name is replaced by a random name first.
                        if (dims != null) name = "${if (name.isNullOrEmpty()) FileNameUtils.randomName() else name}-${dims.width}x${dims.height}"
                        name = FileNameUtils.truncateName(name, maxLen)

                        var directory = File(baseDir, name)
                        // Each retry appends a fresh UUID to the base name, not to the previous
                        // attempt, and trims the result to maxLen. It loops until no entry with
                        // that name exists.
                        while (directory.exists()) {
                            val uniqueName = StringBuilder("$name-${UUID.randomUUID()}").also {
                                FileNameUtils.trimName(it, maxLen)
                            }.toString()
                            directory = File(baseDir, uniqueName)
                        }

                        directory.mkdir()
                        File(directory, "index.$ext")
                    }

                    else -> {
                        val maxLen = baseDir.path.length + ext.length
                        if (dims != null) name = "${if (name.isNullOrEmpty()) FileNameUtils.randomName() else name}-${dims.width}x${dims.height}"
                        name = FileNameUtils.truncateName(name, maxLen)

                        var file = FileNameUtils.resolveFile(baseDir, name, ext)
                        while (file.exists()) {
                            val uniqueName = StringBuilder("$name-${UUID.randomUUID()}").also {
                                FileNameUtils.trimName(it, maxLen)
                            }.toString()
                            file = FileNameUtils.resolveFile(baseDir, uniqueName, ext)
                        }
                        file
                    }
                }

                val newItem = FileItem(
                    title = title,
                    path = outputFile.path,
                    mimeType = mime,
                    totalBytes = source.getTotalBytes() ?: 0L,
                    created = System.currentTimeMillis(),
                    modified = System.currentTimeMillis(),
                    referer = item.referer,
                    networkInfo = FileItem.NetworkInfo2(
                        uri = source.uri,
                        requiredNetworkType = requiredNetworkType,
                        acceptPartial = source.acceptsRanges
                    ),
                    author = item.author,
                    poster = poster,
                    mediaMeta = FileItem.MediaMeta(
                        duration = item.duration,
                        dimensions = dims,
                        audio = null))
                onQueued(newItem, item.headers ?: emptyList())

                // The queued toast appears only when an activity can be found from the context and
                // that activity is not finishing.
                if (AdActivityHelper.findActivity(context) != null) {
                    val activity = AdActivityHelper.findActivity(context)
                    if (activity != null && !activity.isFinishing) {
                        Toast.makeText(context, queuedMessage, Toast.LENGTH_SHORT).show()
                    }
                }

                // Name state is reloaded from pendingItem's title, and the index is reset to -1 so
                // the next call picks the first source.
                nameState.value = pendingItem?.getTitle()
                ListSizeUtil.setIntState(indexState, -1)

                AppLogger.tag(downloadTag)
                AppLogger.log("createDownloadTimes: ${downloadCount.value}")
                AppLogger.tag(downloadTag)
                AppLogger.log("showDownloadAdMod: $adInterval")

                // The ad shows when the new count is a multiple of adInterval. With 4 prior
                // downloads and an interval of 5, (4+1) % 5 is 0. An adInterval of 0 throws
                // ArithmeticException on the Long remainder.
                if ((downloadCount.value + 1) % adInterval == 0L) {
                    AdManager.showAdForScreen("StartDownload")
                }
                onCountChanged(downloadCount.value + 1)
                onIndexChanged(null)
            }
        }
    }
}
