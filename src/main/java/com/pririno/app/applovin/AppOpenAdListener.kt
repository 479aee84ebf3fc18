/*
 * Relays AppLovin callbacks for one app open ad to its AppOpenAd, which keeps the tracking state.
 * After the ad is hidden or fails to display, a new load is requested at once so the next show
 * finds an ad ready; a failed load requests nothing here.
 */
package com.pririno.app.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Forwards AppLovin app open ad callbacks to [AppOpenAd].
 */
class AppOpenAdListener(val appOpenAd: AppOpenAd) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        appOpenAd.onLoaded()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        appOpenAd.getRetryDelay(error)
    }

    override fun onAdClicked(ad: MaxAd) {
        appOpenAd.onClick()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        appOpenAd.onImpression()
    }

    override fun onAdHidden(ad: MaxAd) {
        appOpenAd.onHidden()
        appOpenAd.requestAd(AdCallbackEvent.OnHidden.toString())
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        appOpenAd.onDisplayFailed(error)
        appOpenAd.requestAd(AdCallbackEvent.OnDisplayFailed.toString())
    }
}
