package com.pririno.app.applovin

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.applovin.mediation.ads.MaxAppOpenAd

import adevent.NativeAdPlacement

import timber.log.Timber

/**
 * Represents an App Open Ad unit.
 * Manages ad requests, display conditions, and lifecycle events.
 *
 * @property showIntervalMillis Minimum interval in milliseconds between showing ads.
 */
class AppOpenAd(adid: String, var showIntervalMillis: Long, activity: ComponentActivity, logevent: (String, Bundle)-> Unit,  finish: () -> Unit) : AdUnit(AdType.AppOpen, adid, activity, logevent) {
    val maxAppOpenAd: MaxAppOpenAd
    val lifecycleObserver = AppOpenLifecycleObserver(this)
    var lastShowTime = 0L

    init {
        scene = NativeAdPlacement.ColdStart
        // Initialize the MaxAppOpenAd with the provided ad unit ID and activity context.
        maxAppOpenAd = MaxAppOpenAd(adid, activity)
        // Set the listener for handling ad events.
        maxAppOpenAd.setListener(AppOpenAdListener(this))
        // Revenue goes to the shared AdRevenueListener object, which the interstitial unit also
        // uses.
        maxAppOpenAd.setRevenueListener(AdRevenueListener)
        // Immediately request an ad upon initialization.
        requestAd(AdCallbackEvent.Init.toString())

        // Register the lifecycle observer to handle app lifecycle events. While the app is already
        // started, addObserver replays ON_START at once; that start is this cold start, so the
        // observer skips it.
        lifecycleObserver.skipNextStart = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Requests a new ad to be loaded.
     *
     * @param from A string indicating the source of the ad request for logging or debugging.
     */
    fun requestAd(from: String) {
        // The base loadAd receives the source string before the SDK load starts.
        loadAd(from)
        maxAppOpenAd.loadAd()
    }

    /**
     * Attempts to show the App Open Ad based on frequency capping.
     * Only shows the ad if the specified interval has passed since the last shown ad.
     *
     * @param screen A string indicating the trigger source for showing the ad.
     * @return `true` if the ad was successfully shown, `false` otherwise.
     */
    fun tryShowAd(screen: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val eplas = currentTime - lastShowTime
        // Check if the time since the last ad is greater than the defined interval.
        if (eplas > showIntervalMillis) {
            if (maxAppOpenAd.isReady) {
                // show() runs before the SDK showAd. lastShowTime is set once showAd is issued,
                // not when the ad is actually displayed.
                show(screen)
                maxAppOpenAd.showAd(screen)
                lastShowTime = currentTime
                return true
            } else {
                requestAd(AdCallbackEvent.ShowNoReady.toString())
            }
        } else {
            Timber.tag("dev")
            Timber.d("show $screen appopen ad too frequently interval $showIntervalMillis eplas ${currentTime - lastShowTime}")
        }
        return false
    }
}
