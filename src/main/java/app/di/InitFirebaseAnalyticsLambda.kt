package app.di

import com.google.firebase.analytics.FirebaseAnalytics

class InitFirebaseAnalyticsLambda(private val analytics: FirebaseAnalytics, private val deviceId: String) {
    /**
     * Sets the Firebase Analytics user id and the device_id user property.
     */
    fun run() {
        // The user id gets a "DL-" prefix, so "abc" becomes "DL-abc". The device_id property keeps
        // the raw value.
        analytics.setUserId("DL-$deviceId")
        analytics.setUserProperty("device_id", deviceId)
    }
}
