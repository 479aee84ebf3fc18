/*
 * Logs one report_invalid event through DebugLogBuffer with the page host, the full url, a network
 * label and the current time. It runs synchronously on the calling thread.
 */
package app.torrevik

import android.content.Context
import androidx.core.os.bundleOf
import app.analytics2.DebugLogBuffer
import app.network.ConnectionState
import androidx.compose.runtime.State
import java.net.URI

class ReportAnalyticsRunner(private val context: Context, private val url: String, private val connectionState: State<ConnectionState>) {
    fun run() {
        DebugLogBuffer.logEvent(context, "report_invalid", bundleOf(
            "host" to try { URI(url).let {
                if (it.host.startsWith("www.")) it.host.substring(4) else it.host
            }} catch (ex: Exception) {
                null
            },
            "url" to url,
            "network" to when(connectionState.value) {
                ConnectionState.Wifi -> "wifi"
                ConnectionState.Cellular -> "data"
                ConnectionState.Bluetooth -> "bluetooth"
                else -> "none"
            },
            "time" to System.currentTimeMillis()
        ))
    }
}
