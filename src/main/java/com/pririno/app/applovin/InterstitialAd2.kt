/*
 * Wraps one AppLovin interstitial unit on top of AdUnit's tracking methods. Construction sets both
 * listeners and starts the first load. From then on, each hide or display failure loads a
 * replacement, and a failed load retries after AdUnit's computed delay. tryShowAd shows only an
 * already loaded ad and applies no time interval of its own.
 */
package com.pririno.app.applovin

import android.os.Bundle
import android.os.Handler

import androidx.activity.ComponentActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

import adevent.AdAction
import adevent.AdState
import adevent.NativeAdPlacement

class InterstitialAd2(adid: String, activity: ComponentActivity, logevent: (String, Bundle)-> Unit) : AdUnit(AdType.Interstitial, adid, activity, logevent) {
    val interstitialAd: MaxInterstitialAd

    init {
        scene = NativeAdPlacement.SwitchPage
        interstitialAd = MaxInterstitialAd(adid, activity)
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(p0: MaxAd) {
                onLoaded()
            }

            override fun onAdLoadFailed(p0: String, p1: MaxError) {
                val retryDelay = getRetryDelay(p1)
                // Handler() posts to the calling thread's Looper. The retry goes through requestAd
                // so that AdUnit's loadAd also sees it.
                Handler().postDelayed({ requestAd(AdCallbackEvent.OnLoadFailed.toString()) }, retryDelay)
            }

            override fun onAdClicked(p0: MaxAd) {
                onClick()
            }

            override fun onAdDisplayed(p0: MaxAd) {
                onImpression()
            }

            override fun onAdHidden(p0: MaxAd) {
                onHidden()
                requestAd(AdCallbackEvent.OnHidden.toString())
            }

            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
                onDisplayFailed(p1)
                requestAd(AdCallbackEvent.OnDisplayFailed.toString())
            }
        })
        interstitialAd.setRevenueListener(AdRevenueListener)
        requestAd(AdCallbackEvent.Init.toString())
    }

    fun requestAd(from: String) {
        loadAd(from)
        interstitialAd.loadAd()
    }

    fun tryShowAd(screen: String): Boolean {
        if (interstitialAd.isReady) {
            // The scene is updated before show(screen) runs, so it already matches this trigger:
            // DownloadVideo for "StartDownload", SwitchPage otherwise.
            if (screen == "StartDownload") {
                scene = NativeAdPlacement.DownloadVideo
            } else {
                scene = NativeAdPlacement.SwitchPage
            }
            show(screen)
            interstitialAd.showAd(screen)
            return true
        } else {
            // A not-ready ad is only tracked as invalid. Unlike AppOpenAd, this method requests no
            // load, because the listener reloads after every hide, display failure and failed
            // load.
            trackEvent("${adTag}_notready", "Interstitial", 0L, AdAction.AdInvalid, AdState.OK)
            return false
        }
    }
}
