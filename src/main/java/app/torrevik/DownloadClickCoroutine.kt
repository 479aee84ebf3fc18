package app.torrevik

import android.content.Context
import app.analytics2.DebugLogBuffer
import app.remoteconfig.RemoteConfigSnapshot
import app.torrevik.detector.DetectedResource
import bundle.BundleFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import text.truncateTail
import java.net.MalformedURLException
import java.net.URL

class DownloadClickCoroutine(
    private val url: String,
    private val tag: String,
    private val item: RemoteConfigSnapshot,
    private val target: DetectedResource?,
    private val itemName: String,
    private val context: Context,
) {
    suspend operator fun invoke() {
      withContext(Dispatchers.IO) {
            // Falls back to the raw string when it is not a valid URL
            val urlSafe = try {
                // Only the host is kept, so path and query stay out of the event. Malformed input
                // is sent whole.
                URL(url).host
            } catch (e: MalformedURLException) {
                url
            }
            AppLogger.channel.tag(tag)
            AppLogger.channel.debug("report download_clk detail ${item.isReportDetail}")
            // "type" is the string "true" or "false", not a boolean.
            val bundle = BundleFactory.bundleOf(
                "version" to "1",
                "host" to urlSafe.truncateTail(),
                "item_value" to System.currentTimeMillis(),
                "type" to if (target == null) "false" else "true"
            )
            // item_name is attached only when report detail is on and no resource was detected, so
            // it appears only alongside "type" "false".
            if (item.isReportDetail && target == null) {
                bundle.putCharSequence("item_name", itemName.truncateTail())
            }
            DebugLogBuffer.logEvent(context, "download_clk", bundle)
        }
    }

}
