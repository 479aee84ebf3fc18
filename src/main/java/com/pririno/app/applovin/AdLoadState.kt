/*
 * Load stage of an AdUnit: loadAd, onLoaded and getRetryDelay set it.
 */
package com.pririno.app.applovin

enum class AdLoadState {
    Idle,
    Loading,
    Loaded,
    LoadFailed
}
