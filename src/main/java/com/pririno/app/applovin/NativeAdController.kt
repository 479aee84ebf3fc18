/*
 * Loads and shows one AppLovin MAX native ad in a view built from a small or medium template,
 * picked by ad type. The constructor builds the binder, the view and the loader, sets the
 * listener, and starts the first load at once. Each load runs AdUnit's loadAd and then asks the
 * loader to fill the shared adView. A successful load destroys the previous ad, keeps the new one
 * and, while alive, posts AutoRefreshTask after 180 seconds; a failed load posts ReloadTask after
 * getRetryDelay. attachTo moves the single adView into a parent, and destroy releases the current
 * ad and the loader.
 */
package com.pririno.app.applovin

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.pririno.video.downloader.R
import adevent.NativeAdPlacement
import timber.log.Timber

class NativeAdController(
    activity: ComponentActivity,
    adid: String, type: AdType,
    logevent:(event:String, params: Bundle)->Unit,
) : AdUnit(type, adid, activity,logevent) {

    private val adLoader:MaxNativeAdLoader
    private val adView:MaxNativeAdView
    /**
     * The ad now on screen, kept so it can be destroyed when replaced or on destroy; it stays null
     * until the first successful load.
     */
    var ad:MaxAd? = null
    /**
     * A successful load only schedules a refresh while this is true.
     */
    var alive = true

    fun destroy() {
        // Releases the current ad first and the loader after it.
        ad?.let{adLoader.destroy(it)}
        adLoader.destroy()
    }

    fun loadAd2(from:String){
        loadAd(from)
        adLoader.loadAd(adView)
    }
    fun updateAlive(value:Boolean){
        // Only a change from false to true reloads. Repeated true calls and any change to false
        // just store the value, so loads don't pile up.
        if ( ! alive && value) loadAd2("SetAlive")

        alive = value
    }

    init {
        val binder = if (type == AdType.NativeBanner){
            // scene is set inside each branch because the value of the if expression is the
            // binder.
            scene = NativeAdPlacement.Infeed
            MaxNativeAdViewBinder.Builder(R.layout.gnt_small_template_view)
                .setTitleTextViewId(R.id.primary)
                .setBodyTextViewId(R.id.body)
                .setIconImageViewId(R.id.icon)
            .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta)
                .build()
        }
        else {

            scene = NativeAdPlacement.Inpage
            MaxNativeAdViewBinder.Builder(R.layout.gnt_medium_template_view)
                .setTitleTextViewId(R.id.primary)
                .setBodyTextViewId(R.id.body)
                .setIconImageViewId(R.id.icon)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta)
                .setAdvertiserTextViewId(R.id.advertiser)
                .setMediaContentViewGroupId(R.id.media_view)
                .build()
        }

        // One view serves every load, and attachTo moves it between parents.
        adView = MaxNativeAdView(binder, activity)

        adLoader = MaxNativeAdLoader(adid, activity)
        adLoader.setRevenueListener(AdRevenueListener)
        adLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                super.onNativeAdLoaded(nativeAdView, ad)

                onLoaded()

                // release the previously shown ad before keeping the new one
                this@NativeAdController.ad?.let { adLoader.destroy(it) }
                this@NativeAdController.ad = ad
                adView.visibility = View.VISIBLE
                if (alive) {
                    // refresh the ad after three minutes
                    val handler = Handler();
                    handler.postDelayed(AutoRefreshTask(this@NativeAdController), 180000)
                }
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                super.onNativeAdLoadFailed(adUnitId, error)
                // postDelayed treats this value as milliseconds.
                val delay = getRetryDelay(error)

                val handler = Handler();
                handler.postDelayed(ReloadTask(this@NativeAdController), delay)
            }
            override fun onNativeAdClicked(ad: MaxAd) {
                super.onNativeAdClicked(ad)
                onClick()
            }

            override fun onNativeAdExpired(ad: MaxAd) {
                super.onNativeAdExpired(ad)
                Timber.tag("dana")
                Timber.d("Native onAdExpired")
                loadAd2(AdCallbackEvent.OnExpired.toString())
            }
        })
        // The first load starts during construction, so the listener must already be set above.
        loadAd2(AdCallbackEvent.Init.toString())
    }

    fun attachTo(screen:String, parentView:ViewGroup){
        show(screen)
        // A View can have only one parent, and addView would throw without this step. Note that it
        // removes every child of the old parent, not only adView.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeAllViews()
        }
        parentView.addView(adView)
        // The view stays hidden until onNativeAdLoaded makes it visible.
        if (ad == null) adView.visibility = View.GONE
    }
}
