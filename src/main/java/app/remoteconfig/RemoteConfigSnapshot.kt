/*
 * Holds one set of remote config values as an immutable object that callers build and pass around.
 * Three fields default to the RemoteConfigApi companion values, which are read once when that
 * companion is first used, and every other field must be given by the caller. The two computed
 * properties return the stored fields on each access and hold no state of their own.
 */
package app.remoteconfig

import remoteconfig.RemoteConfigApi
import remoteconfig.RemoteConfigApi.AdConfig
import remoteconfig.RemoteConfigApi.RecommendLink

/**
 * RemoteConfig数据快照
 */
class RemoteConfigSnapshot(
  val detector: String,
  val splashAdEnableAfterStartTimes: Long,
  val openAdEnableAfterStartTimes: Long = RemoteConfigApi.openAdEnableAfterStartUpTimes,
  val nativeAdListPositioning: Long = RemoteConfigApi.nativeAdListPositioning,
  val rewardedAdVpnFreeMinutes: Long = RemoteConfigApi.rewardedAdVpnFreeMinutes,
  val recommendLinks: List<RecommendLink>,
  val diffSourceVideoPlayShowAdModConf: String,
  val mainScreenShowAdInterval: Long,
  val isReportDetail: Boolean,
  val ad: AdConfig,
  val appOpenEnterAdInterval: Long,
  val mainScreenShowDownloadAdMod: Long,
  val videoPlayerShowAdMod: Long,
) {
  // Readers name the video player's ad interval and per-source rules defaultAdMod and
  // adModRules.
  val defaultAdMod: Long get() = videoPlayerShowAdMod
  val adModRules: String get() = diffSourceVideoPlayShowAdModConf
}
