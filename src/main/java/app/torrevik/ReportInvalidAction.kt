/*
 * Handles a report-invalid tap. It reports false through onResult and shows a short toast. For a
 * real page url, it then launches a coroutine in the given scope that sends the analytics event
 * via ReportInvalidRunner.
 */
package app.torrevik

import android.content.Context
import android.widget.Toast
import app.network.ConnectionState
import androidx.compose.runtime.State
import com.pririno.video.downloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReportInvalidAction(private val onResult: (Boolean) -> Unit,
                          private val context: Context,
                          private val url: String?,
                          private val scope: CoroutineScope,
                          private val connectionState: State<ConnectionState>) : () -> Unit {
    override fun invoke() {
        onResult(false)
        Toast.makeText(context, context.resources.getText(R.string.report_invalid), Toast.LENGTH_SHORT)
            .show()

        // The local copy is the value that the null check narrows and that the coroutine captures.
        val url = url
        // A null or about:blank url still gets the toast and the onResult call, but no event.
        if(url != null && url != "about:blank") {
            scope.launch {
                ReportInvalidRunner(context, url, connectionState).run()
            }
        }
    }
}
