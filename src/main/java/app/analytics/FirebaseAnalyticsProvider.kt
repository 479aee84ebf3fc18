package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import ie.d_2

object FirebaseAnalyticsProvider {
  @Volatile
  private var analytics: FirebaseAnalytics? = null
  private val lock = Any()

  fun getAnalytics(): FirebaseAnalytics {
    // The volatile read skips the lock once analytics is set. The recheck inside the lock stops a
    // second initialization.
    if (analytics == null) {
      synchronized(lock) {
        if (analytics == null) {
          val app = d_2.c()
          app.a()
          analytics = FirebaseAnalytics.getInstance(app.a)
        }
      }
    }

    return analytics!!
  }
}
