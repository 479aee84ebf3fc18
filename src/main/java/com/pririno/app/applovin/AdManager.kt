package com.pririno.app.applovin

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import timber.log.Timber

/**
 * Decides when interstitial ads are shown and hosts the native ad composables.
 */
object AdManager {
    var lastShowTime = 0L
    var showAdInterval: Long = 0

    var isAdFree = false
    var showAfterDownload = false

    lateinit var logEvent: ((String, Bundle) -> Unit)
    var nativeRectangleAdID = ""
    var interstitialAd: InterstitialAd2? = null
    var appOpenAd: AppOpenAd? = null

    var nativeAdView : NativeAdController? = null
    var mrecAdView : NativeAdController? = null
    var bannerAdView : NativeAdController? = null

    var lastScreen: String? = null
    var adStartTime = 0L // milliseconds

    /**
     * Shows an interstitial only when more than showAdInterval has passed since the last
     * successful show. lastShowTime changes only when tryShowAd returns true, so a missing or
     * not-ready ad does not start a new interval.
     */
    fun showInterstitialAd(s: String) {
        val currentTime = System.currentTimeMillis()
        val eplas = currentTime - lastShowTime
        if (eplas > showAdInterval) {
            val show = interstitialAd?.tryShowAd(s)
            if (show == true) {
                lastShowTime = currentTime
            }
        } else {
            Timber.tag("dev")
            Timber.d("show $s inter ad too frequently interval $showAdInterval eplas ${currentTime - lastShowTime}")
        }
    }

    /**
     * StartDownload and unlisted screens skip the interval check. A shown StartDownload ad makes
     * the next FileManager visit skip its ad once, so the download ad is not followed directly by
     * another.
     */
    fun showAdForScreen(screen: String) {
        when (screen) {
            "StartDownload" -> {
                val show = interstitialAd?.tryShowAd(screen)
                if (show == true) {
                    showAfterDownload = true
                }
            }
            "FileManager" -> {
                if (showAfterDownload) {
                    Timber.tag("dev")
                    Timber.d("after show dl")
                    showAfterDownload = false
                    return
                }
                showInterstitialAd(screen)
            }
            "MainScreen" -> {
                showInterstitialAd(screen)
            }
            else -> interstitialAd?.tryShowAd(screen)
        }
    }

    @Composable
    fun NativeAdComposable(placement: String, native : NativeAdController? ) {
        val context = LocalContext.current
        // Views passed here may not reattach themselves automatically, so add to a container.

        AndroidView(
            factory = { ctx ->
                FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // The factory runs once per composition, so the ad is attached into this new
                    // container here, and update never reattaches it.
                    removeAllViews()
                    native?.attachTo(placement, this)
                }
            },
            update = {
                Timber.tag("dev")
                Timber.d("Native ShowAd $placement update")
                // View is already attached here
            }
        )
    }


    /** The banner of a screen; the same as BannerAdComposable. */
    @Composable
    fun showBannerAdForScreen(screen: String) = BannerAdComposable(screen)

    @Composable
    fun BannerAdComposable(placement: String) {
        NativeAdComposable(placement, nativeAdView)
    }

    @Composable
    fun MrecAdComposable(placement: String) {
        // The MREC controller is marked alive and the banner one not alive before the MREC view is
        // attached.
        mrecAdView?.updateAlive(true)
        bannerAdView?.updateAlive(false)
        NativeAdComposable(placement, mrecAdView)
    }
}
