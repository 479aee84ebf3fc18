package com.pririno.app.applovin

/**
 * Posted three minutes after a native ad loads: loads a fresh ad into the same view while the
 * controller is still alive.
 */
class AutoRefreshTask(private val controller: NativeAdController) : Runnable {
    override fun run() {
        if (controller.alive) {
            controller.loadAd2(AdCallbackEvent.OnLoaded.toString())
        }
    }
}
