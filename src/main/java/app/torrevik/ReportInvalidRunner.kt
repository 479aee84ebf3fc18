package app.torrevik

import android.content.Context
import app.network.ConnectionState
import androidx.compose.runtime.State
import kotlinx.coroutines.withContext

class ReportInvalidRunner(private val context: Context, private val url: String, private val connectionState: State<ConnectionState>) {
    suspend fun run() {
        // Runs the report on kl.y0_2.c. The caller's coroutine suspends until the report finishes.
        withContext(kl.y0_2.c) {
            ReportAnalyticsRunner(context, url, connectionState).run()
        }
    }
}
