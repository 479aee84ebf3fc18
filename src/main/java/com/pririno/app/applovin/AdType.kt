/*
 * Ad kinds; AdUnit maps both native kinds to one format and tag.
 */
package com.pririno.app.applovin

enum class AdType {
    AppOpen,
    Interstitial,
    NativeBanner,
    NativeRectangle
}
