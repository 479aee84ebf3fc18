package adevent

/**
 * What an ad event reports; the name is part of the AppsFlyer event name.
 */
enum class AdAction {
    AdLoadRequest,
    AdLoadResult,
    AdShowResult,
    AdClick,
    AdInvalid
}
