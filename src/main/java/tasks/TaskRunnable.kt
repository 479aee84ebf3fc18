/*
 * Packs one deferred call into a Runnable: the constructor stores two arguments and an integer
 * kind, and run() picks a branch by kind, casts both arguments to that branch's types and hands
 * them to the target. Most branches forward the pair to a single static method. Kind 1 schedules
 * another task on the main looper after a delay, and kind 3 runs a Runnable and then calls a() on
 * the second object. Kind 28 folds an update into counters and flags on a d0_2 and calls f0 once
 * its H count reaches zero. Any kind outside 0 to 28 takes the final branch, which expects a
 * listener and an android.util.Pair.
 */
package tasks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.View
import android.widget.ImageView

import androidx.profileinstaller.ProfileInstallerInitializer

import com.applovin.exoplayer2.l.w_2
import com.applovin.exoplayer2.m.n_2
import com.applovin.exoplayer2.m.o_2
import com.applovin.impl.adview.p_2
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.sdk.aa_2
import com.applovin.impl.sdk.m_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.impl.a7_2
import com.chartboost.sdk.impl.m9_2
import com.chartboost.sdk.impl.o1_2
import com.chartboost.sdk.impl.u9_2

import java.util.Arrays
import java.util.Objects
import java.util.Random

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.util.Assertions

import p4.j0_2
import p4.u_2

import ra.d0_2
import ra.d1_2
import ra.g0_2
import ra.h1_2
import ra.z0_2

import tasks.f_2

/**
 * Runs one of several deferred calls, chosen by [kind], with [first] and [second] as its arguments.
 */
public class TaskRunnable(@JvmField val first: Any, @JvmField val second: Any, @JvmField val kind: Int) : Runnable {

    /**
     * Each branch casts first and second before using them, so the objects a caller packs must
     * match the kind it gives; a mismatch throws ClassCastException here, on whichever thread runs
     * the task, not where the task was built.
     */
    override fun run() {
        when (kind) {
            0 ->  (first as f_2.e_2).e(second as Typeface)
            1 ->  {
                val profileInstallerInitializer: ProfileInstallerInitializer = first as ProfileInstallerInitializer
                val context = second as Context
                Objects.requireNonNull(profileInstallerInitializer)
                // From SDK 28 the handler comes from Handler.createAsync; below that a plain Handler
                // is used. Both are bound to the main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999 and the delay below falls
                // between 5000 and 5999 milliseconds; a draw of 250, for example, posts the task
                // after 5250 ms.
                val random = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(o4.e_2(context, 0), (random.toLong() + 5000L))
            }
            2 ->  {
                val owner: u_2 = first as u_2
                val searchTerm: String = second as String
                owner.b.a()
            }
            3 ->  {
                val runnable: Runnable = first as Runnable
                val executor: j0_2 = second as j0_2
                // executor.a() runs whether runnable returns or throws; a throw from runnable
                // still leaves run() once a() has finished.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }
            4 ->   {
                val owner: u5.g_2 = first as u5.g_2
                val bitmap: Bitmap = second as Bitmap
                val handler = u5.g_2.f
                owner.b.b(bitmap)
            }
            // Kinds 5 through 27 all follow one shape: cast both arguments and pass them, first
            // then second, to one static method, so the cast types alone fix what a caller must
            // supply for each kind.
            5 ->   {
                val dispatcher: com.applovin.exoplayer2.b.g_2.a_2 = first as com.applovin.exoplayer2.b.g_2.a_2
                val exc: Exception = second as Exception
                com.applovin.exoplayer2.b.g_2.a_2.d(dispatcher, exc)
            }
            6 ->   {
                val dispatcher: com.applovin.exoplayer2.b.g_2.a_2 = first as com.applovin.exoplayer2.b.g_2.a_2
                val info: com.applovin.exoplayer2.c.e_2 = second as com.applovin.exoplayer2.c.e_2
                com.applovin.exoplayer2.b.g_2.a_2.i(dispatcher, info)
            }
            7 ->   {
                val listeners = first as w_2
                val event = second as w_2.b_2
                w_2.a(listeners, event)
            }
            8 ->   {
                val dispatcher: n_2.a_2 = first as n_2.a_2
                val info = second as o_2
                n_2.a_2.j(dispatcher, info)
            }
            9 ->   {
                val dispatcher: n_2.a_2 = first as n_2.a_2
                val info: com.applovin.exoplayer2.c.e_2 = second as com.applovin.exoplayer2.c.e_2
                n_2.a_2.c(dispatcher, info)
            }
            10 ->  {
                val owner: p_2 = first as p_2
                val runnable: Runnable = second as Runnable
                com.applovin.impl.adview.activity.b.a_2.h(owner, runnable)
            }
            11 ->  {
                val owner: com.applovin.impl.adview.b_2 = first as com.applovin.impl.adview.b_2
                val appLovinAd: AppLovinAd = second as AppLovinAd
                com.applovin.impl.adview.b_2.n(owner, appLovinAd)
            }
            12 ->  {
                val owner: com.applovin.impl.mediation.d.a_2 = first as com.applovin.impl.mediation.d.a_2
                val value: com.applovin.impl.mediation.b.f_2 = second as com.applovin.impl.mediation.b.f_2
                com.applovin.impl.mediation.d.a_2.c(owner, value)
            }
            13 ->  {
                val owner: com.applovin.impl.mediation.d.f_2 = first as com.applovin.impl.mediation.d.f_2
                val maxErrorImpl: MaxErrorImpl = second as MaxErrorImpl
                com.applovin.impl.mediation.d.f_2.i(owner, maxErrorImpl)
            }
            14 ->  {
                val owner: com.applovin.impl.mediation.debugger.ui.b.a_2 = first as com.applovin.impl.mediation.debugger.ui.b.a_2
                val context: Context = second as Context
                com.applovin.impl.mediation.debugger.ui.b.a_2.b(owner, context)
            }
            15 ->  {
                val owner: aa_2 = first as aa_2
                val str = second as String
                aa_2.a(owner, str)
            }
            16 ->  {
                val owner: com.applovin.impl.sdk.j_2 = first as com.applovin.impl.sdk.j_2
                val view: View = second as View
                com.applovin.impl.sdk.j_2.i(owner, view)
            }
            17 ->  {
                val owner = first as m_2
                val str = second as String
                m_2.b(owner, str)
            }
            18 ->  {
                val owner = first as com.applovin.impl.sdk.o_2
                val appLovinBidTokenCollectionListener: AppLovinBidTokenCollectionListener = second as AppLovinBidTokenCollectionListener
                com.applovin.impl.sdk.o_2.b(owner, appLovinBidTokenCollectionListener)
            }
            19 ->  {
                val owner: com.applovin.impl.sdk.utils.f_2 = first as com.applovin.impl.sdk.utils.f_2
                val runnable: Runnable = second as Runnable
                com.applovin.impl.sdk.utils.f_2.a(owner, runnable)
            }
            20 ->  {
                val imageView: ImageView = first as ImageView
                val uri: Uri = second as Uri
                com.applovin.impl.sdk.utils.l_2.e(imageView, uri)
            }
            21 ->  {
                val listener: AppLovinAdDisplayListener = first as AppLovinAdDisplayListener
                val appLovinAd: AppLovinAd = second as AppLovinAd
                com.applovin.impl.sdk.utils.m_2.q(listener, appLovinAd)
            }
            22 ->  {
                val listener: AppLovinAdVideoPlaybackListener = first as AppLovinAdVideoPlaybackListener
                val appLovinAd: AppLovinAd = second as AppLovinAd
                com.applovin.impl.sdk.utils.m_2.D(listener, appLovinAd)
            }
            23 ->  {
                val context: Context = first as Context
                val str: String = second as String
                com.applovin.impl.sdk.utils.u_2.a(context, str)
            }
            24 ->  {
                val interstitialCallback: InterstitialCallback = first as InterstitialCallback
                val interstitial: Interstitial = second as Interstitial
                a7_2.b(interstitialCallback, interstitial)
            }
            25 ->  {
                val rewardedCallback: RewardedCallback = first as RewardedCallback
                val rewarded: Rewarded = second as Rewarded
                m9_2.c(rewardedCallback, rewarded)
            }
            26 ->  {
                val bannerCallback: BannerCallback = first as BannerCallback
                val banner: Banner = second as Banner
                o1_2.c(bannerCallback, banner)
            }
            27 -> u9_2.a(first as StartCallback, second as StartError)
            28 -> {
                val player: d0_2 = first as d0_2
                val update: g0_2.d_2 = second as g0_2.d_2
                // H is lowered by the count carried in update.c, and the timeline and position
                // work below runs only when H reaches zero; with H at 2, an update with c = 1
                // leaves H at 1 and only records flags, and a second such update brings it to 0
                // and triggers the rest.
                player.H -= update.c
                val pending = player.H
                if (update.d) {
                    player.I = update.e
                    player.J = true
                }
                if (update.f) {
                    player.K = update.g
                }
                if (pending == 0) {
                    val timeline: Timeline = update.b.a
                    // The reset of k0 to -1 and l0 to 0 happens only when the old timeline's isEmpty
                    // is false and the new one's is true.
                    if (!player.j0.a.isEmpty && timeline.isEmpty) {
                        player.k0 = -1
                        player.l0 = 0L
                    }
                    if (!timeline.isEmpty) {
                        // The new timeline is cast to h1_2 and its n array is matched index by
                        // index with the entries of player.o; checkState throws
                        // IllegalStateException when the two sizes differ, before any entry's b is
                        // replaced.
                        val timelines = Arrays.asList(*(timeline as h1_2).n)
                        Assertions.checkState(timelines.size == player.o.size)
                        for (i in timelines.indices) {
                            (player.o.get(i) as d0_2.d_2).b = timelines.get(i) as Timeline
                        }
                    }
                    // position keeps this starting value, Long.MIN_VALUE + 1, whenever no new
                    // position is worked out: when J is false, or when J is true but the incoming
                    // b and d equal j0's b and r.
                    var position = -9223372036854775807L
                    var positionChanged = true
                    if (player.J) {
                        // The position counts as unchanged only when both the update's b equals
                        // j0.b and its d equals j0.r; either one differing leaves positionChanged
                        // true.
                        if (update.b.b == player.j0.b && update.b.d == player.j0.r) {
                            positionChanged = false
                        }
                        if (positionChanged) {
                            // V is used only when timeline.isEmpty and update.b.b.a() are both false;
                            // otherwise update.b.d is passed through as is.
                            if (!timeline.isEmpty && !update.b.b.a()) {
                                val info: d1_2 = update.b
                                position = player.V(timeline, info.b, info.d)
                            } else {
                                position = update.b.d
                            }
                        }
                    } else {
                        position = -9223372036854775807L
                        positionChanged = false
                    }
                    player.J = false
                    player.f0(update.b, 1, player.K, false, positionChanged, player.I, position, -1, false)
                }
            }
            else -> {
                // Reached for every kind other than 0 to 28, negatives included; pair.first must
                // be an Int and pair.second an sb.u_2.b_2, and both go to x on the h reached
                // through the listener's this$0 field.
                val listener = first as z0_2.a_2
                val pair = second as Pair<*, *>
                listener.`this$0`.h.x(pair.first as Int, pair.second as sb.u_2.b_2)
            }
        }
    }
}
