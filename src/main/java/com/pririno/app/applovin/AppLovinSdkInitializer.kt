/*
 * Acts once the AppLovin SDK reports it is ready: it creates the app open, interstitial and three
 * native ad controllers in AdManager, then may call finish. Until this runs, the AdManager ad
 * fields read elsewhere stay as they were, and readers such as the debug screen skip null units.
 */
package com.pririno.app.applovin

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import timber.log.Timber

class AppLovinSdkInitializer(
    val appOpenAdID: String,
    val interstitialInterval: Long,
    val activity: ComponentActivity,
    val logEvent: (screen:String, param: Bundle)->Unit,
    val finish: () -> Unit,
    val interstitialAdID: String,
    val nativeBannerAdID: String
) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        Timber.tag("dev")
        Timber.d("AppLovinSdk initialized: ${configuration.countryCode} ifHide ${AdManager.isAdFree}")

        // The app open unit gets the finish callback and interval.
        AdManager.appOpenAd = AppOpenAd(appOpenAdID, interstitialInterval, activity, logEvent, finish)
        AdManager.interstitialAd = InterstitialAd2(interstitialAdID, activity, logEvent)

        // Uses AdManager.logEvent rather than the logEvent passed to this initializer.
        AdManager.nativeAdView = NativeAdController(activity, nativeBannerAdID, AdType.NativeBanner, AdManager.logEvent)
        // The rectangle and banner controllers share AdManager.nativeRectangleAdID and type
        // NativeRectangle.
        AdManager.mrecAdView = NativeAdController(activity, AdManager.nativeRectangleAdID, AdType.NativeRectangle, AdManager.logEvent)
        AdManager.bannerAdView = NativeAdController(activity, AdManager.nativeRectangleAdID, AdType.NativeRectangle, AdManager.logEvent)
        AdManager.bannerAdView!!.updateAlive(false)

        // finish is called at once if AdManager.adStartTime is still in the future.
        if (System.currentTimeMillis()<AdManager.adStartTime) {
            finish()
        }
    }
}
