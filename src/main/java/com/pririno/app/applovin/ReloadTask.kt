package com.pririno.app.applovin

/**
 * Posted after a native ad load failure, once the retry delay has passed: requests the ad again.
 */
class ReloadTask(private val controller: NativeAdController) : Runnable {
    override fun run() {
        controller.loadAd2(AdCallbackEvent.OnLoadFailed.toString())
    }
}
