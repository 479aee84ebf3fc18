package adevent

/**
 * The ad format; the name is part of the AppsFlyer event name.
 */
enum class AdFormat {
    AppOpen,
    Interstitial,
    Native
}
