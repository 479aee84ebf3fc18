/*
 * Turns each paid ad impression into an analytics event, and also sums positive revenue across all
 * ad units, sending a second event once the sum reaches revenueThreshold. The event work runs on
 * Dispatchers.IO in the activity's lifecycleScope, so callbacks that arrive after that activity is
 * destroyed log nothing.
 */
package com.pririno.app.applovin

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.google.common.util.concurrent.AtomicDouble

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Shared by every ad unit. logEvent and activity must be assigned before the first callback, or
 * the lateinit access throws.
 */
object AdRevenueListener : MaxAdRevenueListener {
    /**
     * Unreported revenue, summed across every ad unit. It is atomic because callbacks can run in
     * parallel coroutines on the IO pool.
     */
    val roasAccumulator = AtomicDouble()
    var revenueThreshold = 0.01
    lateinit var logEvent: ((String, Bundle) -> Unit)
    lateinit var activity: ComponentActivity

    override fun onAdRevenuePaid(ad: MaxAd) {
        Timber.tag("dev")
        Timber.d("IlrdAdRevenueListener onAdRevenuePaid: %s Location: %s", ad.revenue, AppLovinSdk.getInstance(activity).configuration.countryCode)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val applovinParams = Bundle()
            applovinParams.putString("ad_platform", "appLovin")
            applovinParams.putString("ad_unit_name", ad.adUnitId)
            applovinParams.putString("ad_format", ad.format.label)
            applovinParams.putString("ad_source", ad.networkName)
            applovinParams.putDouble("value", ad.revenue)
            applovinParams.putString("location", AppLovinSdk.getInstance(activity).configuration.countryCode)
            applovinParams.putString("currency", "USD")
            logEvent("ad_impression", applovinParams)

            // general roas event
            if (ad.revenue > 0) {
                val revenue = ad.revenue
                // adds the revenue to the running total
                val cumulative = roasAccumulator.addAndGet(revenue)
                // The reset succeeds only if no other callback has added revenue since addAndGet.
                // Otherwise this callback sends nothing, and the larger total stays for the later
                // callback to report. For example, with threshold 0.01, payments of 0.004, 0.004
                // and 0.003 give totals of 0.004, 0.008 and 0.011, so the third payment sends
                // value 0.011 and resets the total to 0.
                if (cumulative >= revenueThreshold && roasAccumulator.compareAndSet(cumulative, 0.0)) {
                    val maxParams = Bundle()
                    maxParams.putString("ad_platform", "MAX")
                    maxParams.putDouble("value", cumulative)
                    maxParams.putString("currency", "USD")
                    maxParams.putString("location", AppLovinSdk.getInstance(activity).configuration.countryCode)
                    logEvent("tch_ad_rev_roas_001", maxParams)
                }
            }
        }
    }
}
