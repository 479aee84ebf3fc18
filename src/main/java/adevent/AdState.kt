package adevent

/**
 * Whether an ad event succeeded; the name ends the AppsFlyer event name.
 */
enum class AdState {
    OK,
    Error
}
