package app.useragent

import android.content.Context
import android.util.AndroidRuntimeException
import android.util.Log
import android.webkit.WebSettings
import androidx.core.util.Consumer

/**
 *
 * UserAgentProvider utility class responsible for obtaining the device User Agent.
 *
 */

class UserAgentProvider(
    private val context: Context
) {

    companion object {
        private val TAG = UserAgentProvider::class.java.simpleName
    }

    /**
     * Tries to get the user agent using `WebSettings` API and calling
     * `WebSettings.getDefaultUserAgent()`.
     *
     * @param consumer: `Consumer<String>` that receives the user agent String
     * or `null` if any exception was thrown
     */
    fun getUserAgent(consumer: Consumer<String?>) {
        try {
            // Called synchronously; if the consumer itself throws, the catch calls it again with
            // null.
            consumer.accept(WebSettings.getDefaultUserAgent(context))
        } catch (e: Exception) {
            // Only this type is logged; other exceptions yield null silently.
            if (e is AndroidRuntimeException) {
                Log.e(TAG, "WebView could be missing here")
            }

            // The consumer is always called, with null when the user agent was unavailable.
            consumer.accept(null)
        }
    }

}
