/*
 * Debug screen showing one row per AdManager ad unit, each inflated from the same item layout,
 * with its load state, counters and timestamps and a button that shows or attaches that ad. Rows
 * are rebuilt from scratch in onCreate, in onResume and when the update button is pressed, so the
 * text is a snapshot taken at that moment. The activity only reads the AdUnit fields and calls the
 * ad objects; it changes no ad state itself.
 */
package com.pririno.app.applovin

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.pririno.video.downloader.R
import java.util.Date

class AppLovinAdsActivity : ComponentActivity() {
    /**
     * Parent of all rows; rows are silently skipped if it is null.
     */
    var adContainer: LinearLayout? = null

    /**
     * A null adUnit, such as one not yet created by the SDK initializer, leaves the row with its
     * layout defaults.
     */
    fun bindStatus(layout: LinearLayout, adUnit: AdUnit?, s: String) {
        if (adUnit != null) {
            var loadTime = adUnit.loadedTime - adUnit.loadStartTime
            // loadedTime is older than loadStartTime while a new load is running, for example
            // loaded at 1000 and restarted at 5000 gives -4000, shown as 0.
            if (loadTime <= 0) loadTime = 0
            layout.findViewById<TextView>(R.id.ads_nametv)?.text = "$s ${adUnit.loadState}"
            layout.findViewById<TextView>(R.id.ads_status2tv)?.text = "load:${adUnit.loadCount}  loaded:${adUnit.loadedCount}   loadfail:${adUnit.loadFailCount} loadTime:$loadTime"
            layout.findViewById<TextView>(R.id.ads_status3tv)?.text = "Screen:${adUnit.lastScreen}    showCount:${adUnit.showCount}"
            layout.findViewById<TextView>(R.id.ads_last_loadtv)?.text = formatTime(adUnit.loadStartTime)
            layout.findViewById<TextView>(R.id.ads_last_loadedtv)?.text = formatTime(adUnit.loadedTime)
            layout.findViewById<TextView>(R.id.ads_last_showtv)?.text = formatTime(adUnit.showTime)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTime(l: Long?): String {
        // A timestamp of 0, meaning the event never happened, shows as the epoch in the device
        // time zone.
        val date = if (l==null) Date(0) else Date(l)
        val format = java.text.SimpleDateFormat("MM-dd HH:mm:ss").format(date)
        return format
    }


    fun loadAdViews() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        adContainer?.removeAllViews()

        // Inflating with a null parent drops the root's layout parameters from the item layout.
        val interads = LayoutInflater.from(this).inflate(R.layout.applovin_ads_item, null) as LinearLayout
        bindStatus(interads, AdManager.interstitialAd, "InterstitialAds")
        interads.findViewById<TextView>(R.id.ads_showbt)?.setOnClickListener {
            AdManager.showAdForScreen("Test")
        }
        adContainer?.addView(interads)

        val bannerads = LayoutInflater.from(this).inflate(R.layout.applovin_ads_item, null)
        // Throws if the item layout lacks ads_showfl; each row attaches its ad into its own
        // container.
        val adcontainer = bannerads.findViewById<ViewGroup>(R.id.ads_showfl)!!
        bindStatus(bannerads as LinearLayout, AdManager.nativeAdView, "NativeBanAds")
        bannerads.findViewById<TextView>(R.id.ads_showbt)?.setOnClickListener {
            AdManager.nativeAdView?.attachTo("Test", adcontainer)
        }
        adContainer?.addView(bannerads)

        val recads = LayoutInflater.from(this).inflate(R.layout.applovin_ads_item, null)
        val adcontainer2 = recads.findViewById<ViewGroup>(R.id.ads_showfl)!!
        bindStatus(recads as LinearLayout, AdManager.mrecAdView, "NativeRecAds")
        recads.findViewById<TextView>(R.id.ads_showbt)?.setOnClickListener {
            AdManager.mrecAdView?.attachTo("Test", adcontainer2)
        }
        adContainer?.addView(recads)

        val bannerads2 = LayoutInflater.from(this).inflate(R.layout.applovin_ads_item, null)
        val adcontainer3 = bannerads2.findViewById<ViewGroup>(R.id.ads_showfl)!!
        // The label reads NativeRec2Ads while the unit is bannerAdView, which the initializer
        // builds as a native rectangle.
        bindStatus(bannerads2 as LinearLayout, AdManager.bannerAdView, "NativeRec2Ads")
        bannerads2.findViewById<TextView>(R.id.ads_showbt)?.setOnClickListener {
            AdManager.bannerAdView?.attachTo("Test", adcontainer3)
        }
        adContainer?.addView(bannerads2)

        val appopenads = LayoutInflater.from(this).inflate(R.layout.applovin_ads_item, null) as LinearLayout
        bindStatus(appopenads, AdManager.appOpenAd, "AppOpenAds")
        appopenads.findViewById<TextView>(R.id.ads_showbt)?.setOnClickListener {
            // Shown through tryShowAd rather than attached, since app open ads need no container.
            AdManager.appOpenAd?.tryShowAd("Test")
        }
        adContainer?.addView(appopenads)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applovin)

        adContainer = findViewById<LinearLayout>(R.id.ads_container)
        findViewById<TextView>(R.id.ads_updatebt)?.setOnClickListener {
            loadAdViews()
        }
        loadAdViews()
    }

    override fun onResume() {
        super.onResume()
        // On first launch onCreate and onResume both rebuild, so the first set of rows is replaced
        // at once.
        loadAdViews()
    }
}
