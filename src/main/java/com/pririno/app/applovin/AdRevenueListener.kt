package com.pririno.app.applovin

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.lifecycle.p_2

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk

import kl.f_2
import kl.y0_2

/**
 * Shared by every ad unit. logEvent and mActivity must be assigned before the first callback, or
 * the lateinit access throws.
 */
object AdRevenueListener : MaxAdRevenueListener {
    val roasAccumulator = he.a_2()
    var revenueThreshold = 0.01
    lateinit var logEvent: ((String, Bundle) -> Unit)
    lateinit var mActivity: ComponentActivity

    override fun onAdRevenuePaid(ad: MaxAd) {
        tm.a_2.a.l("dev")
        tm.a_2.a.a("IlrdAdRevenueListener onAdRevenuePaid: %s Location: %s", ad.revenue, AppLovinSdk.getInstance(mActivity).configuration.countryCode)
        f_2.d(p_2.a(mActivity), y0_2.c, null) {
            val applovinParams = Bundle()
            applovinParams.putString("ad_platform", "appLovin")
            applovinParams.putString("ad_unit_name", ad.adUnitId)
            applovinParams.putString("ad_format", ad.format.label)
            applovinParams.putString("ad_source", ad.networkName)
            applovinParams.putDouble("value", ad.revenue)
            applovinParams.putString("location", AppLovinSdk.getInstance(mActivity).configuration.countryCode)
            applovinParams.putString("currency", "USD")
            logEvent("ad_impression", applovinParams)

            // general roas event
            if (ad.revenue > 0) {
                val revenue = ad.revenue
                var current: Long
                var cumulative: Double
                // adds the revenue to the running total stored as raw double bits
                do {
                    current = roasAccumulator.b.get()
                    cumulative = Double.fromBits(current) + revenue
                } while (!roasAccumulator.b.compareAndSet(current, cumulative.toRawBits()))
                // Reaching the threshold resets the total to zero and logs the whole cumulative
                // amount as one event. Accumulation then starts again from zero.
                if (cumulative >= revenueThreshold) {
                    synchronized(roasAccumulator) {
                        roasAccumulator.b.set(0.0.toRawBits())
                    }

                    val maxParams = Bundle()
                    maxParams.putString("ad_platform", "MAX")
                    maxParams.putDouble("value", cumulative)
                    maxParams.putString("currency", "USD")
                    maxParams.putString("location", AppLovinSdk.getInstance(mActivity).configuration.countryCode)
                    logEvent("tch_ad_rev_roas_001", maxParams)
                }
            }
        }
    }
}
