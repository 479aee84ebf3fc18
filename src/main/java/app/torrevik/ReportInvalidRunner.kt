package app.torrevik

import android.content.Context
import app.network.ConnectionState
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportInvalidRunner(private val context: Context, private val url: String, private val connectionState: State<ConnectionState>) {
    suspend fun run() {
        // Runs the report on Dispatchers.IO. The caller's coroutine suspends until the report finishes.
        withContext(Dispatchers.IO) {
            ReportAnalyticsRunner(context, url, connectionState).run()
        }
    }
}
