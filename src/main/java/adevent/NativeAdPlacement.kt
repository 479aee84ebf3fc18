package adevent

/**
 * The scene an ad is shown in; the name starts the AppsFlyer event name.
 */
enum class NativeAdPlacement {
    ColdStart,
    SoftLaunch,
    SwitchPage,
    DownloadVideo,
    Infeed,
    Inpage
}
