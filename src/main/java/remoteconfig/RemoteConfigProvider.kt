/*
 * Reads Firebase Remote Config values into companion properties, one per config key, so callers
 * get plain Kotlin values. The companion's properties are set once, in declaration order, the
 * first time the companion is touched. Each initializer calls the firebaseRemoteConfig lambda,
 * which gets the singleton, starts another fetchAndActivate and returns at once without waiting
 * for it. The values therefore reflect whatever was already activated at that moment, and a later
 * activation does not change them. The nested data classes give typed shapes for recommend links
 * and ad unit settings.
 */
package remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigApi(val context: Context) {
  companion object {
    // 每次调用都会重新获取实例并注册失败监听
    val firebaseRemoteConfig = {
      val config = FirebaseRemoteConfig.getInstance()
      config.fetchAndActivate().addOnFailureListener { e -> e.printStackTrace() }
      config
    }

    /**
     * Because nothing here waits for the fetch, a run with no activated values yet gets the
     * library's static defaults for every key.
     */
    val detector = firebaseRemoteConfig().getString("detector")

    val adDisabled = firebaseRemoteConfig().getBoolean("isHideAd")
    val isReportDetail = firebaseRemoteConfig().getBoolean("isReportDetail")

    val appOpenEnterAdInterval = firebaseRemoteConfig().getLong("appOpenEnterAdInterval")
    val mainScreenShowAdInterval = firebaseRemoteConfig().getLong("mainScreenShowAdInterval")
    val mainScreenShowDownloadAdMod = firebaseRemoteConfig().getLong("mainScreenShowDownloadAdMod")
    val videoPlayerShowAdMod = firebaseRemoteConfig().getLong("videoPlayerShowAdMod")

    val recommendLinks = firebaseRemoteConfig().getString("recommendLinks")

    val diffSourceVideoPlayShowAdModConf = firebaseRemoteConfig().getString("diffSourceVideoPlayShowAdModConf")

    /**
     * The property names say StartUp while the keys read are splashAdEnableAfterStartTimes and
     * openAdEnableAfterStartTimes, the same spelling the snapshot's parameters use.
     */
    val splashAdEnableAfterStartUpTimes = firebaseRemoteConfig().getLong("splashAdEnableAfterStartTimes")
    val openAdEnableAfterStartUpTimes = firebaseRemoteConfig().getLong("openAdEnableAfterStartTimes")

    val nativeAdListPositioning = firebaseRemoteConfig().getLong("nativeAdListPositioning")

    val rewardedAdVpnFreeMinutes = firebaseRemoteConfig().getLong("rewardedAdVpnFreeMinutes")

    val ad = firebaseRemoteConfig().getString("ad")
  }

  val tag = "RemoteConfigApi"

  data class RecommendLink(
    val id: String,
    val type: Int,
    val location: Int,
    val title: String,
    val icon: String,
    val url: String,
    val idx: Int
  )

  data class AdConfig(
    val nativeInPage: String,
    val nativeInFeed: String,
    val interAppOpen: String,
    val inter: String,
    val appOpen: String,
    val rewarded: String
  )
}
