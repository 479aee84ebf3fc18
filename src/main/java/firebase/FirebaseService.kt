package firebase

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.di.InitFirebaseAnalyticsLambda
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the app's Firebase services; the scope is the application's.
 */
class FirebaseService(val context: Context, val scope: CoroutineScope) {

  /**
   * Sets the Analytics user id and device_id property from this device's Android id.
   */
  @SuppressLint("HardwareIds")
  fun initialize() {
    val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    InitFirebaseAnalyticsLambda(FirebaseAnalytics.getInstance(context), deviceId).run()
  }
}
