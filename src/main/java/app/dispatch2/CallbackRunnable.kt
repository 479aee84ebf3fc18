/*
 * Runs one of twenty-one callbacks picked by an integer type code, with the target and argument
 * given at construction cast to the types that code expects. Whoever builds an instance must pair
 * the code with matching objects, since each branch casts with as and a mismatch throws
 * ClassCastException only when run executes. Codes 0 through 19 have their own branches, and any
 * other value, negative ones included, falls to the last branch. A few branches carry small bodies
 * inline, such as swapping a surface or appending a CPU reading, while the rest hand both values
 * to a method named on the target's class.
 */
package app.dispatch2

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import android.view.ViewGroup
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.CpuMetricReading
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.xb_2
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.banner.widget.BannerView
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.linkhandler.IntentLauncher
import com.smaato.sdk.core.util.Threads
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.interstitial.InterstitialRequestError
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications
import com.smaato.sdk.interstitial.viewmodel.`InterstitialAdViewModel$a`
import com.smaato.sdk.video.vast.tracking.VastErrorTracker
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import jj.g0_2
import jj.p1_2
import jj.x_2
import jj.`x_2$a`
import app.dispatch2.k_2

internal class CallbackRunnable(
    val target: Any?,
    val argument: Any?,
    val type: Int
) : Runnable {
    override fun run() {
        when (this.type) {
            0 -> (this.target as k_2.a_2).b.e((this.argument as Exception))
            1 -> {
                val reference = this.target as com.google.android.exoplayer2.drm.b_2.e_2
                val format = this.argument as Format

                val manager = reference.`this$0`
                // Does work only when manager.p is nonzero and reference.g is false; otherwise the
                // format is ignored and reference is not added to n.
                if (manager.p != 0 && !reference.g) {
                    val looper: Looper? = manager.t
                    // requireNonNull throws NullPointerException here if t is null, so e is never
                    // called with a missing looper.
                    Objects.requireNonNull(looper)
                    reference.f = manager.e(looper, reference.e, format, false)
                    // The add happens after f is assigned, and goes through this$0, which is the
                    // same object held in manager.
                    reference.`this$0`.n.add(reference)
                }
            }
            2 -> {
                Objects.requireNonNull(this.target as tb.b_2.a_2)
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            3 -> (this.target as uc.m_2.a_2).b.d((this.argument as DecoderCounters))
            4 -> {
                val view = this.target as vc.j_2
                val surfaceTexture = this.argument as SurfaceTexture

                // The old texture and surface are kept aside so they are released only after every
                // listener in b has been handed the new surface.
                val oldSurfaceTexture = view.h
                val oldSurface = view.i
                val surface = Surface(surfaceTexture)
                view.h = surfaceTexture
                view.i = surface
                for (listener in view.b) {
                    listener.j(surface)
                }
                // Both are null the first time a texture arrives, so nothing is released on that
                // first call.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release()
                }
                if (oldSurface != null) {
                    oldSurface.release()
                }
            }
            5 -> {
                val collector = this.target as CpuGaugeCollector
                val timer = this.argument as Timer

                // b can return null, and such a reading is dropped rather than added to the list.
                val reading: CpuMetricReading? = collector.b(timer)
                if (reading != null) {
                    collector.cpuMetricReadings.add(reading)
                }
            }
            6 -> LevelPlayNativeAd.e((this.target as LevelPlayNativeAd), (this.argument as AdInfo))
            7 -> {
                val testSuite = this.target as xb_2
                val activity = this.argument as TestSuiteActivity

                // d is put inside c only when c exists; c is then added to the activity's
                // container.
                val container: ViewGroup? = testSuite.c
                if (container != null) {
                    container.addView(testSuite.d)
                }
                activity.getContainer().addView(testSuite.c)
            }
            8 -> BannerViewModel.j((this.target as Consumer<*>), (this.argument as BannerView))
            9 -> AppBackgroundAwareHandler.a((this.target as AppBackgroundAwareHandler), (this.argument as Runnable))
            10 -> IntentLauncher.a(this.target as IntentLauncher, (this.argument as android.content.Intent))
            11 -> Threads.c((this.target as Runnable), (this.argument as AtomicBoolean))
            12 -> EventListenerNotifications.h((this.target as EventListenerNotifications), (this.argument as com.smaato.sdk.core.util.fi.Consumer<*>))
            13 -> EventListenerNotifications.l(this.target as EventListenerNotifications, (this.argument as InterstitialRequestError))
            14 -> {
                val interstitialAd = this.target as `InterstitialAdViewModel$a`
                val activity = this.argument as Activity

                // The ad is shown through the enclosing view model's delegate, using the
                // background color held by this inner object.
                interstitialAd.`this$0`.interstitialAdDelegate.showAd(activity, interstitialAd.backgroundColor)
            }
            15 -> VastErrorTracker.a(this.target as VastErrorTracker, (this.argument as String))
            16 -> {
                val executor = this.target as ti.a_2
                val runnable = this.argument as Runnable

                // d is cleared before the runnable starts, so it already reads false while the
                // runnable runs and stays false even if run throws.
                executor.d.set(false)
                runnable.run()
            }
            17 -> ShowOperationState.a(this.target as ShowOperationState, (this.argument as UnityAds.UnityAdsShowCompletionState))
            18 -> `x_2$a`.a(this.target as x_2, this.argument as p1_2)
            19 -> kj.f_2.c(this.target as g0_2, (this.argument as kj.f_2))
            else -> vj.a_2.a((this.target as vj.a_2), (this.argument as f3.a_2))
        }
    }
}
