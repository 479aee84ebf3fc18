/*
 * Runs app startup: it holds the splash screen while a coroutine sets up ads and consent, and
 * builds a RemoteConfigSnapshot from RemoteConfigApi values with defaults and JSON parsing. It
 * then starts parallel coroutines for bookmark seeding, the startup counter, billing, Firebase and
 * AppsFlyer. State is shared through the splashDone flag and the startupCounted deferred. The
 * ad-init coroutine must read the startup count only after the startup-time coroutine has raised
 * it. The snapshot, the log API and an AppState reach Compose through composition locals.
 */
package com.pririno.video.downloader

import analytics.LocalLogEventApi
import analytics.LogEventApi
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.appstate.AppStateRepository
import app.appstate.ShowHelpFlow
import billing.AdFreeFlow
import billing.BillingRepository
import billingstart.PlayBillingStarter
import app.bookmark.BookmarkRepository
import com.appsflyer.AppsFlyerLib
import com.applovin.sdk.AppLovinSdk
import com.pririno.app.applovin.AdManager
import com.pririno.app.applovin.AdRevenueListener
import com.pririno.app.applovin.AppLovinSdkInitializer
import com.pririno.app.applovin.getDeviceHashId
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import dagger.hilt.android.EntryPointAccessors
import di.CoreEntryPoint
import firebase.FirebaseService
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import remoteconfig.LocalRemoteConfig
import remoteconfig.RemoteConfigApi
import app.remoteconfig.RemoteConfigSnapshot
import app.setting.AppSettingRepository
import app.setting.LocaleFlow
import app.setting.ThemeFlow
import app.state.AppState
import app.state.AppStateLocals.localAppState as LocalAppState
import timber.log.Timber
import ui.AppScreen
import ui.BaseActivity
import app.torrevik.popularSites
import app.appstate.updateWithStartup
import kotlinx.coroutines.flow.filterNotNull

class MainActivity : BaseActivity() {
    @Inject lateinit var firebaseService: FirebaseService
    @Inject lateinit var appStateRepository: AppStateRepository
    @Inject lateinit var playBillingStarter: PlayBillingStarter
    @Inject lateinit var billingRepository: BillingRepository
    @Inject lateinit var bookmarkRepository: BookmarkRepository
    @Inject lateinit var logEventApi: LogEventApi
    @Inject lateinit var remoteConfigApi: RemoteConfigApi
    @Inject lateinit var appSettingRepository: AppSettingRepository

    /**
     * Swaps in the context wrapper from CoreEntryPoint before any resources are resolved, so the
     * activity's resources come from the wrapped context; newBase!! throws if the framework passes
     * null.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(
            EntryPointAccessors.fromApplication(newBase!!, CoreEntryPoint::class.java)
                .contextWrapper()
                .wrap(newBase)
        )
    }

    override fun onCreate(save: Bundle?) {

        // The androidx splash screen API requires installSplashScreen before super.onCreate,
        // otherwise the splash theme is not handled.
        val splashScreen = installSplashScreen()

        super.onCreate(save)

        Timber.tag("robin")
        Timber.d("MainActivity onCreate")

        // The splash stays up while this is false; it becomes true either through the finish
        // lambda handed to the AppLovin initializer or at the end of the ad-init coroutine.
        var splashDone = false
        splashScreen.setKeepOnScreenCondition { !splashDone }

        // remote config
        val remoteCfg = run {
            val configApi = remoteConfigApi

            // A blank remote value is replaced by the first line of the raw resource named
            // detectorconf; only that single line is kept, and a missing resource makes
            // openRawResource throw.
            var detector = RemoteConfigApi.detector
            if (detector.isBlank()) {
                // fall back to the bundled detector config
                val resources = configApi.context.resources
                val stream = resources.openRawResource(
                    resources.getIdentifier("detectorconf", "raw", configApi.context.packageName)
                )
                detector = BufferedReader(InputStreamReader(stream)).use { it.readLine() }
            }

            // Non-positive intervals fall back to 180000, for example a remote 0 becomes 180000
            // while 60000 is kept.
            var appOpenEnterAdInterval = RemoteConfigApi.appOpenEnterAdInterval
            if (appOpenEnterAdInterval <= 0L) {
                appOpenEnterAdInterval = 180000L
            }
            var mainScreenShowAdInterval = RemoteConfigApi.mainScreenShowAdInterval
            if (mainScreenShowAdInterval <= 0L) {
                mainScreenShowAdInterval = 180000L
            }
            // A non-positive download modulus becomes 1. The player modulus uses the inverse test
            // with the same effect, so -2 becomes 3 and 5 stays 5.
            val mainScreenShowDownloadAdMod = RemoteConfigApi.mainScreenShowDownloadAdMod
                .let { if (it <= 0L) 1L else it }
            val videoPlayerShowAdMod = RemoteConfigApi.videoPlayerShowAdMod
                .let { if (it > 0L) it else 3L }

            // Each array element needs title, url, type, location, icon and idx. The id joins them
            // as "recommend-" plus title, a dash and url, so title A and url B give recommend-A-B.
            // A missing key or malformed JSON throws, gets logged, and leaves the entries parsed
            // before the failure in the list.
            val recommendList = ArrayList<RemoteConfigApi.RecommendLink>()
            val recommendJson = RemoteConfigApi.recommendLinks
            Timber.tag(configApi.tag)
            Timber.i("RemoteConfigApi getRecommendLinks: remote config: %s", recommendJson)
            if (!recommendJson.isBlank()) {
                try {
                    val array = JSONArray(recommendJson)
                    if (array.length() > 0) {
                        for (index in 0 until array.length()) {
                            val jsonObj = array.getJSONObject(index)
                            val id = "recommend-" + jsonObj.getString("title") + "-" + jsonObj.getString("url")
                            recommendList.add(
                                RemoteConfigApi.RecommendLink(
                                    id,
                                    jsonObj.getInt("type"),
                                    jsonObj.getInt("location"),
                                    jsonObj.getString("title"),
                                    jsonObj.getString("icon"),
                                    jsonObj.getString("url"),
                                    jsonObj.getInt("idx"),
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "RemoteConfigApi getRecommendLinks: parse failed")
                }
            }

            val diffSourceVideoPlayShowAdModConf = RemoteConfigApi.diffSourceVideoPlayShowAdModConf
            // Thresholds of zero or below become 6; the three values read after it are not placed
            // into the snapshot.
            val splashAdEnableAfterStartUpTimes = RemoteConfigApi.splashAdEnableAfterStartUpTimes
                .let { if (it <= 0L) 6L else it }
            val openAdEnableAfterStartUpTimes = RemoteConfigApi.openAdEnableAfterStartUpTimes
            val nativeAdListPositioning = RemoteConfigApi.nativeAdListPositioning
            val rewardedAdVpnFreeMinutes = RemoteConfigApi.rewardedAdVpnFreeMinutes

            Timber.tag(configApi.tag)
            val isReportDetail = RemoteConfigApi.isReportDetail
            Timber.i("RemoteConfigApi get isReportDetail $isReportDetail")

            val adJson = RemoteConfigApi.ad
            // When the JSON parses, each missing key falls back to its string resource; blank
            // input or a parse exception falls through to the all-resource AdConfig below.
            val adConf = run {
                if (!adJson.isBlank()) {
                    try {
                        val json = JSONObject(adJson)
                        Timber.i("RemoteConfigApi getAd: remote config: %s", adJson)
                        return@run RemoteConfigApi.AdConfig(
                            json.optString("nativeInPage", configApi.context.getString(R.string.ad_native_inpage)),
                            json.optString("nativeInFeed", configApi.context.getString(R.string.ad_native_infeed)),
                            json.optString("interAppOpen", configApi.context.getString(R.string.ad_inter_app_open)),
                            json.optString("inter", configApi.context.getString(R.string.ad_inter)),
                            json.optString("appOpen", configApi.context.getString(R.string.ad_app_open)),
                            json.optString("rewarded", configApi.context.getString(R.string.ad_rewarded)),
                        )
                    } catch (e: Exception) {
                    }
                }
                Timber.i("RemoteConfigApi getAd: local config")
                RemoteConfigApi.AdConfig(
                    configApi.context.getString(R.string.ad_native_inpage),
                    configApi.context.getString(R.string.ad_native_infeed),
                    configApi.context.getString(R.string.ad_inter_app_open),
                    configApi.context.getString(R.string.ad_inter),
                    configApi.context.getString(R.string.ad_app_open),
                    configApi.context.getString(R.string.ad_rewarded),
                )
            }

            // This snapshot is what Compose sees through LocalRemoteConfig, while the ad-init
            // coroutine reads the intervals again straight from RemoteConfigApi.
            RemoteConfigSnapshot(
                detector = detector,
                appOpenEnterAdInterval = appOpenEnterAdInterval,
                mainScreenShowAdInterval = mainScreenShowAdInterval,
                mainScreenShowDownloadAdMod = mainScreenShowDownloadAdMod,
                videoPlayerShowAdMod = videoPlayerShowAdMod,
                recommendLinks = recommendList,
                diffSourceVideoPlayShowAdModConf = diffSourceVideoPlayShowAdModConf,
                splashAdEnableAfterStartTimes = splashAdEnableAfterStartUpTimes,
                isReportDetail = isReportDetail,
                ad = adConf,
            )
        }

        // When ads are disabled remotely the flow is a constant true. Otherwise purchase states
        // are mapped by AdFreeFlow, deduplicated and run on the billing IO dispatcher. The result
        // is shared lazily with a replay of 1, so both first() calls in ad init use one upstream
        // collection.
        val isAdFreeFlow: Flow<Boolean> = if (RemoteConfigApi.adDisabled) {
            flowOf(true)
        } else {
            val repository = billingRepository
            AdFreeFlow(repository.dataSource.purchaseStates()).distinctUntilChanged().flowOn(repository.ioDispatcher).shareIn(
                lifecycleScope,
                SharingStarted.Lazily,
                1
            )
        }

        // The startup-time coroutine completes this after updateWithStartup returns, so the
        // ad-init coroutine reads a count that includes the current launch.
        val startupCounted = CompletableDeferred<Unit>()

        // ad init
        lifecycleScope.launch(Dispatchers.Default) {
            val splashAdEnableAfterStartTimes = remoteCfg.splashAdEnableAfterStartTimes
            // The startup counter is raised in a separate coroutine below; this read waits until
            // that increment is done.
            startupCounted.await()
            val startUpTimes = appStateRepository.getAppState().startUpTimes
            // ads start one second later once the app was started often enough, unless ad free
            val delayMillis = if (!isAdFreeFlow.first() && startUpTimes > splashAdEnableAfterStartTimes) 1000L else 0L
            // A second first() gets the value replayed by shareIn, or the next value if the first
            // emission changed it.
            val isAdFree = isAdFreeFlow.first()

            val activity = this@MainActivity
            val logEvent = logEventApi::logEvent
            val ad = remoteCfg.ad
            val appOpenAdID = ad.appOpen
            val interstitialAdID = ad.inter
            val nativeBannerAdID = ad.nativeInFeed
            val nativeRectangleAdID = ad.nativeInPage

            // Same defaults as the snapshot: non-positive intervals become 180000.
            var showAdInterval = RemoteConfigApi.mainScreenShowAdInterval
            if (showAdInterval <= 0L) {
                showAdInterval = 180000L
            }
            var appOpenAdInterval = RemoteConfigApi.appOpenEnterAdInterval
            if (appOpenAdInterval <= 0L) {
                appOpenAdInterval = 180000L
            }

            // Passed to AppLovinSdkInitializer so the SDK side can release the splash before the
            // delay below ends.
            val finish = { splashDone = true }

            // These singletons are filled before SDK initialization so ad callbacks read the final
            // values. adStartTime is now plus the delay, e.g. now + 1000 for a frequent user.
            AdManager.isAdFree = isAdFree
            AdManager.adStartTime = System.currentTimeMillis() + delayMillis
            AdManager.showAdInterval = showAdInterval
            AdManager.logEvent = logEvent
            AdManager.nativeRectangleAdID = nativeRectangleAdID

            AdRevenueListener.activity = activity
            AdRevenueListener.revenueThreshold = 0.01
            AdRevenueListener.logEvent = logEvent

            // FLAG_DEBUGGABLE is tested as a bit in applicationInfo.flags, so only debuggable
            // builds add consent debug settings.
            val isDebuggable = (ApplicationInfo.FLAG_DEBUGGABLE and activity.applicationInfo.flags) != 0

            // GDPR consent; debug builds force the EEA geography for the test device
            Timber.d("config gdpr")
            val parameters = ConsentRequestParameters.Builder().apply {
                setTagForUnderAgeOfConsent(false)
                if (isDebuggable) {
                    // If the hashed device id cannot be obtained, the error is logged and the
                    // request is built without debug settings.
                    try {
                        val deviceHashId = getDeviceHashId(activity)
                        Timber.d("deviceId hash: %s", deviceHashId)
                        setConsentDebugSettings(
                            ConsentDebugSettings.Builder(activity)
                                .setDebugGeography(1)
                                .addTestDeviceHashedId(deviceHashId)
                                .build()
                        )
                    } catch (e: Exception) {
                        Timber.e(e, "get deviceHashId occur an error:")
                    }
                }
            }.build()
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            // The request is asynchronous, so ad init continues without waiting for consent. On
            // success the form is shown only if one is available, and form and failure errors are
            // ignored.
            consentInformation.requestConsentInfoUpdate(
                activity,
                parameters,
                {
                    if (consentInformation.isConsentFormAvailable) {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { }
                    }
                },
                { }
            )

            // Ad-free users skip AppLovin entirely, so for them only the end of this coroutine
            // releases the splash.
            if (!isAdFree) {
                AppLovinSdk.getInstance(activity).setMediationProvider("max")
                AppLovinSdk.getInstance(activity).initializeSdk(
                    AppLovinSdkInitializer(
                        appOpenAdID,
                        appOpenAdInterval,
                        activity,
                        logEvent,
                        finish,
                        interstitialAdID,
                        nativeBannerAdID
                    )
                )
            }

            // Ends the splash after the computed delay in every path, also when the SDK never
            // calls finish.
            delay(delayMillis)
            splashDone = true
        }

        // now tell system enable edge to edge show
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // set view
        setContent {
            // Theme and locale each collect observeSettings separately on the settings IO
            // dispatcher, and help visibility ignores null app states.
            val appState = AppState(
                isShowHelp = ShowHelpFlow(
                    appStateRepository.getAppStateFlow().filterNotNull()
                ),
                theme = ThemeFlow(
                    appSettingRepository.observeSettings().flowOn(appSettingRepository.ioDispatcher)
                ),
                locale = LocaleFlow(
                    appSettingRepository.observeSettings().flowOn(appSettingRepository.ioDispatcher)
                )
            )
            CompositionLocalProvider(
                LocalAppState provides appState,
                LocalLogEventApi provides logEventApi,
                LocalRemoteConfig provides remoteCfg,
            ) {
                AppScreen()
            }
        }

        val ioDispatcher = Dispatchers.IO

        // local bookmark
        lifecycleScope.launch(ioDispatcher) {
            val repository = bookmarkRepository
            val count = withContext(repository.ioDispatcher) {
                repository.bookmarkDao.count()
            }
            if (count > 0) {
                return@launch
            }

            popularSites.forEach {
                val bookmarks = bookmarkRepository
                withContext(bookmarks.ioDispatcher) {
                    bookmarks.bookmarkDao.insert(it)
                }
            }
        }

        // startup time
        lifecycleScope.launch(ioDispatcher) {
            val repository = appStateRepository
            withContext(repository.ioDispatcher) {
                repository.updateWithStartup()
            }
            startupCounted.complete(Unit)
        }

        // 内购
        lifecycleScope.launch(ioDispatcher) {
            val playBilling = playBillingStarter.playBilling
            playBilling.scope.launch {
                playBilling.startConnection()
            }
        }

        // firebase
        lifecycleScope.launch(ioDispatcher) {
            val service = firebaseService
            service.scope.launch {
                service.initialize()
            }
        }

        // appsflyer
        lifecycleScope.launch(ioDispatcher) {
            val context = this@MainActivity
            Timber.tag("AppsFlyerSDK")
            Timber.d("start")
            AppsFlyerLib.getInstance().start(context)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // NonCancellable replaces the scope's job, so the cleanup is not cancelled along with
        // lifecycleScope as the activity is destroyed; safe calls skip any ad object that was
        // never created.
        lifecycleScope.launch(NonCancellable) {
            AdManager.appOpenAd?.maxAppOpenAd?.destroy()
            AdManager.interstitialAd?.interstitialAd?.destroy()
            AdManager.nativeAdView?.destroy()
            AdManager.mrecAdView?.destroy()
            AdManager.bannerAdView?.destroy()
        }
    }
}
