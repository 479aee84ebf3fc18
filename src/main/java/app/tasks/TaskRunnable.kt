/*
 * Runs one deferred action, chosen by an integer kind code, so that one Runnable class can carry
 * many small callbacks. For each kind, the payload is cast to the type that kind expects. It is
 * then either passed to a static helper or has a method called on it directly. Construction only
 * stores the pair, and all work happens when run is invoked.
 */
package app.tasks

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache
import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader
import com.smaato.sdk.richmedia.widget.RichMediaWebView
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView
import com.smaato.sdk.video.vast.widget.element.VastElementView
import com.unity3d.services.banners.view.ScarBannerContainer
import java.util.concurrent.CountDownLatch
import scheduled.PendingRunner
import scheduled.ScheduledOwner
import scheduled.ScheduledJob
import scheduled.ScheduledHost
import pending.PendingItem
import consumers.PlayerViewConsumers
import android.view.View
import android.webkit.WebView

/**
 * The payload and kind must match. A mismatched pair is not caught at construction and fails with
 * a ClassCastException only when run executes.
 */
class TaskRunnable(private val payload: Any, private val kind: Int) : Runnable {

    override fun run() {
        // Any kind outside 0 to 20, negative values included, falls to the last branch, which
        // casts the payload to ScheduledHost.
        when (kind) {
            // Kind 0 releases one count of the latch, and threads waiting on it resume once its
            // count reaches zero.
            0 -> (payload as CountDownLatch).countDown()
            1 -> TestSuiteActivity.d(payload as TestSuiteActivity)
            2 -> AppBackgroundAwareHandler.b(payload as AppBackgroundAwareHandler)
            3 -> (payload as AppBackgroundAwareHandler.a).`this$0`.pauseAction()
            4 -> ExpirationBasedDnsResourceCache.b(payload as ExpirationBasedDnsResourceCache)
            5 -> VersionBasedDnsResourceCache.c(payload as VersionBasedDnsResourceCache)
            6 -> ViewVisibilityObserver.c(payload as ViewVisibilityObserver)
            7 -> SmaatoSdkViewModel.b(payload as SmaatoSdkViewModel)
            8 -> OMVideoViewabilityTracker.a(payload as View)
            9 -> OMWebViewViewabilityTracker.b(payload as WebView)
            10 -> InterstitialAdBaseDelegate.m(payload as InterstitialAdBaseDelegate)
            11 -> (payload as RewardedCsmAdLoader).loadAd()
            12 -> (payload as RichMediaWebView).destroy()
            13 -> (payload as VastVideoPlayer).onCloseClicked()
            14 -> (payload as VastVideoPlayerPresenter.b).`this$0`.onClickSuccess()
            // The player view is read through the reference held by the presenter and handed, with
            // the shared consumer, to Objects.onNotNull. The cast to a nullable type accepts a
            // null result from get() instead of failing the cast.
            15 -> Objects.onNotNull(
                (payload as VastVideoPlayerPresenter.c).`this$0`.vastVideoPlayerViewReference.get() as VastVideoAdPlayerView?,
                PlayerViewConsumers.onPlayerView
            )

            16 -> VastElementView.b(payload as VastElementView)
            17 -> ScarBannerContainer.a(payload as ScarBannerContainer)
            18 -> PendingRunner.runPending(payload as PendingItem)
            19 -> ScheduledOwner.Tasks.runScheduled(payload as ScheduledOwner)
            20 -> ScheduledJob.runJob(payload as ScheduledJob)
            else -> ScheduledHost.Tasks.runHosted(payload as ScheduledHost)
        }
    }
}
