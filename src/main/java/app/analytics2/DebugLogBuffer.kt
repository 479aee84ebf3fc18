/*
 * Keeps an observable list of timestamped event lines for debug display, and offers a
 * Context-based event logger that sends to Firebase Analytics and Timber, adding to the buffer
 * when the preference flag is set. The buffer is a Compose SnapshotStateList, so composables that
 * read it recompose as entries are added.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import timber.log.Timber

object DebugLogBuffer {
  fun addLogEntry(entry: String) {
    // API 26 and later use java.time, and older devices fall back to SimpleDateFormat, both giving
    // a millisecond time such as 14:03:07.215.
    val timestamp = if (Build.VERSION.SDK_INT >= 26) {
      LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS"))
    } else {
      SimpleDateFormat("HH:mm:ss.SSS").format(Date())
    }
    logBuffer.add("$timestamp $entry")
  }
  
  // Debug logging is switched on by a flag in shared preferences
  fun isLoggingEnabled(context: Context): Boolean =
    context.applicationContext
      .getSharedPreferences("com.example.video.downloader.UNWATCH_NOTIFICATION", 0)
      .getBoolean("logged", false)
  
  fun logEvent(context: Context, eventName: String?, bundle: Bundle?) {
    val analytics = analyticsProvider(context)
    
    // Unlike AnalyticsLogger.logEvent, a null bundle is still passed on here, and only a null name
    // skips logging.
    if (eventName != null) {
      if (isLoggingEnabled(context)) {
        DebugLogBuffer.addLogEntry("$eventName: $bundle")
      }
      val logTree = Timber.Forest
      logTree.tag("sam_LogEvent")
      logTree.d("LogEventHelper $eventName: $bundle")
      analytics.logEvent(eventName, bundle)
    }
  }
  
  @SuppressLint("MissingPermission")
  val analyticsProvider: (Context) -> FirebaseAnalytics = { context ->
    FirebaseAnalytics.getInstance(context)
  }
  
  val logBuffer = SnapshotStateList<String>()
}
