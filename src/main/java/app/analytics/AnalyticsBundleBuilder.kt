/*
 * Fills a single Bundle with string and long event parameters; putting a key twice overwrites the
 * earlier value.
 */
package app.analytics

import android.os.Bundle

/**
 * Collects analytics event parameters into [bundle].
 */
class AnalyticsBundleBuilder {
  val bundle = Bundle()

  fun put(key: String, value: String) {
    bundle.putString(key, value)
  }

  fun putString(key: String, value: String) {
    bundle.putString(key, value)
  }

  fun putLong(key: String, value: Long) {
    bundle.putLong(key, value)
  }
}
