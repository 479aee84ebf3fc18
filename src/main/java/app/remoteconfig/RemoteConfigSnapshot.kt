package app.remoteconfig

import app.remoteconfig.RemoteConfigProvider.AdConfig
import app.remoteconfig.RemoteConfigProvider.RecommendLink

/**
 * RemoteConfig数据快照
 */
class RemoteConfigSnapshot(
  val detector: String,
  val splashAdEnableAfterStartTimes: Long,
  val openAdEnableAfterStartTimes: Long,
  val nativeAdListPositioning: Long,
  val rewardedAdVpnFreeMinutes: Long,
  val recommendLinks: List<RecommendLink>,
  val diffSourceVideoPlayShowAdModConf: String,
  val mainScreenShowAdInterval: Long,
  val isHideAd: Boolean,
  val ad: AdConfig,
)
