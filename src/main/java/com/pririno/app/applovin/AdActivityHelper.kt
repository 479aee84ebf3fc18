package com.pririno.app.applovin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.applovin.sdk.AppLovinSdk
import timber.log.Timber

/**
 * Finds the activity behind a Compose context and starts the AppLovin SDK for the ad test screen.
 */
object AdActivityHelper {
    /**
     * Walks the ContextWrapper chain; null when no Activity is found (an application context).
     */
    fun findActivity(context: Context): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun initialize(context: Context) {
        val sdk = AppLovinSdk.getInstance(context)
        sdk.mediationProvider = "max"
        sdk.initializeSdk { configuration ->
            Timber.tag("dev")
            Timber.d("AppLovinSdk initialized for test: ${configuration.countryCode}")
        }
    }
}
