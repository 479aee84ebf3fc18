/*
 * Lazily creates one shared FirebaseAnalytics instance for the default FirebaseApp, using
 * double-checked locking.
 */
package app.analytics

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsProvider {
  @Volatile
  private var analytics: FirebaseAnalytics? = null
  private val lock = Any()

  fun getAnalytics(): FirebaseAnalytics {
    // The unlocked check avoids the lock once the instance is set. The second check stops two
    // threads from both creating it, and @Volatile makes the write visible to other threads.
    if (analytics == null) {
      synchronized(lock) {
        if (analytics == null) {
          val app = FirebaseApp.getInstance()
          analytics = FirebaseAnalytics.getInstance(app.applicationContext)
        }
      }
    }

    return analytics!!
  }
}
