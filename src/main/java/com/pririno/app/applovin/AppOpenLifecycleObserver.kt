package com.pririno.app.applovin

import adevent.NativeAdPlacement
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AppOpenLifecycleObserver(
    private val appOpenAd: AppOpenAd
) : LifecycleEventObserver {
    /** Set when the observer is added while the app is already started, whose replayed ON_START is skipped. */
    var skipNextStart = false

    /**
     * ON_START fires on every start of the observed owner, including a return from the background.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (skipNextStart) {
                    skipNextStart = false
                    return
                }
                // The scene is set before showing, so the event names logged during this show
                // carry SoftLaunch.
                appOpenAd.scene = NativeAdPlacement.SoftLaunch
                appOpenAd.tryShowAd("HotStart")
            }

            else -> {}
        }
    }
}
