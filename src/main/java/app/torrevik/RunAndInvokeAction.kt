package app.torrevik

import android.content.Context
import androidx.core.os.bundleOf
import app.analytics2.DebugLogBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Logs a "helpClick" event in the background, then runs [onClick].
 */
internal class RunAndInvokeAction(
    private val scope: CoroutineScope,
    private val onClick: () -> Unit,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // Logging is fire-and-forget, so onClick runs at once without waiting for the event to be
        // written.
        scope.launch {
            // The event is logged on Dispatchers.IO rather than on the scope's own dispatcher.
            withContext(Dispatchers.IO) {
                DebugLogBuffer.logEvent(
                    context,
                    "helpClick",
                    bundleOf(
                        "source" to "menu",
                        "time" to System.currentTimeMillis()
                    )
                )
            }
        }
        onClick()
    }
}
