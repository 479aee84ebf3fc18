/*
 * AdUnit keeps counters and timestamps for one ad unit and reports every step through trackEvent.
 * A load is started by loadAd and ended by either onLoaded or getRetryDelay, which share
 * consecutiveFailures to time retries. Display steps go through show, onImpression, onClick,
 * onHidden and onDisplayFailed. trackEvent always hands a Bundle to logEvent, and for any action
 * other than AdInvalid it also logs an AppsFlyer event whose name joins scene, action, format, id
 * and state.
 */
package com.pririno.app.applovin

import adevent.AdAction
import adevent.AdFormat
import adevent.AdState
import adevent.NativeAdPlacement
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.applovin.mediation.MaxError
import com.appsflyer.AppsFlyerLib
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import timber.log.Timber

open class AdUnit(
    val type: AdType,
    val adId: String,
    val activity: ComponentActivity,
    var logEvent: (screen: String, param: Bundle) -> Unit) {

    var loadStartTime = 0L
    var loadCount = 0

    var loadedTime  = 0L
    var loadedCount = 0

    var loadFailCount = 0
    var showTime    = 0L
    var showCount   = 0

    /**
     * Failures since the last successful load; onLoaded resets it to 0 and it drives the backoff.
     */
    var consecutiveFailures = 0

    var scene:NativeAdPlacement = NativeAdPlacement.ColdStart
    val adType:AdFormat = when(type) {
        AdType.AppOpen->AdFormat.AppOpen
        AdType.Interstitial->AdFormat.Interstitial
        AdType.NativeBanner->AdFormat.Native
        AdType.NativeRectangle->AdFormat.Native
    }

    var loadState = AdLoadState.Idle
    var lastScreen = ""

    /**
     * Prefix of the logEvent names, such as "iads_load".
     */
    val adTag = when(type) {
        AdType.AppOpen->"oads"
        AdType.Interstitial->"iads"
        AdType.NativeBanner->"bads"
        AdType.NativeRectangle->"bads"
    }

    fun loadAd(from: String){
        loadStartTime = System.currentTimeMillis()
        loadCount ++
        loadState = AdLoadState.Loading
        trackEvent(adTag+"_load", from, 0, AdAction.AdLoadRequest, AdState.OK)
    }

    fun trackEvent(name: String, sValue: String, l: Long, adAction: AdAction, adState: AdState) {
        val params = Bundle()
        params.putString("item_name",  sValue)
        params.putLong("item_value", l)
        logEvent(name, params)
        if (adAction!=AdAction.AdInvalid) {
            // For example ColdStart, AdLoadRequest, Interstitial, id X and OK give
            // "ColdStart_AdLoadRequest_MAX_Interstitial_X_OK".
            val eventName = "${scene}_${adAction}_MAX_${adType}_${adId}_${adState}"
            //AppsFlyer log event
            Timber.tag("AppsFlyerSDK")
            Timber.d("LogADEvent $eventName")
            AppsFlyerLib.getInstance().logEvent(activity, eventName, null)
        }
    }

    fun onClick() {
        trackEvent("${adTag}_clk", "click", 0, AdAction.AdClick, AdState.OK)
    }

    fun onDisplayFailed(msg:MaxError) {
        trackEvent("${adTag}_displayfailed", msg.message, msg.code.toLong(), AdAction.AdShowResult, AdState.Error)
    }

    fun onImpression() {
        showTime = System.currentTimeMillis()
        showCount ++
        trackEvent("${adTag}_imp", "display", 0, AdAction.AdShowResult, AdState.OK)
    }

    fun onHidden() {
        trackEvent("${adTag}_close", "hidden", 0, AdAction.AdInvalid, AdState.OK)
    }

    fun getRetryDelay(msg: MaxError) :Long {
        consecutiveFailures++
        loadFailCount ++
        loadState = AdLoadState.LoadFailed
        trackEvent("${adTag}_failed", msg.message, msg.code.toLong(), AdAction.AdLoadResult, AdState.Error)

        // exponential backoff, capped at 2^6 seconds
        val delaySeconds = 2.0.pow(min(6, consecutiveFailures)).toLong()
        return TimeUnit.SECONDS.toMillis(delaySeconds)
    }

    fun onLoaded(): Long {
        consecutiveFailures = 0
        loadedTime = System.currentTimeMillis()
        loadedCount ++
        loadState = AdLoadState.Loaded

        // If loadAd was never called, loadStartTime is 0 and this equals the current epoch time.
        val loadTime = loadedTime-loadStartTime
        trackEvent("${adTag}_loaded", "loaded", loadTime, AdAction.AdLoadResult, AdState.OK)
        return loadTime
    }

    fun show(screen: String) {
        // AdInvalid keeps this to logEvent only, with no AppsFlyer event.
        trackEvent("${adTag}_show", screen, 0, AdAction.AdInvalid, AdState.OK)
        lastScreen = screen
    }

}
