/*
 * Records an address bar submit event, stamped with the current time, in DebugLogBuffer.
 */
package app.torrevik

import android.content.Context
import androidx.core.os.bundleOf
import app.analytics2.DebugLogBuffer

internal class SubmitAddressBarEventCoroutine(
    private val context: Context) {

    suspend fun submit() {
        // Wall-clock milliseconds since the Unix epoch, taken when submit runs.
        val tms = System.currentTimeMillis()
        DebugLogBuffer.logEvent(context, "addressBarSubmit",
            bundleOf("time" to tms)
        )
    }
}
