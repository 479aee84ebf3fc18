/*
 * Sends named events with parameter bundles to Firebase Analytics, also writing each to Timber
 * and, when the preference flag is on, to the in-memory debug buffer.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

class AnalyticsLogger(val context: Context) {
  val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

  fun logEvent(eventName: String?, bundle: Bundle?) {
    if (eventName != null && bundle != null) {
      val logTree = Timber.Forest
      logTree.tag("sam_LogEvent")
      logTree.d("LogEvent $eventName: $bundle")
      if (DebugLogBuffer.isLoggingEnabled(context)) {
        DebugLogBuffer.addLogEntry("$eventName: $bundle")
      }
      analytics.logEvent(eventName, bundle)
    }
  }
  
  companion object {
    fun logEventWithoutBundle(logger: AnalyticsLogger, eventName: String) {
      // An empty bundle passes the null check in logEvent, so the event is still sent.
      logger.logEvent(eventName, Bundle(0))
    }

    // Cuts non-blank names down to at most 80 characters
    fun cut(value: String?): String? {
      // A 100-character value yields its first 80 characters, while shorter or blank values pass
      // through unchanged.
      if (!value.isNullOrBlank() && value.length > 80) {
        return value.substring(0, 80)
      }
      return value
    }
  }
}
