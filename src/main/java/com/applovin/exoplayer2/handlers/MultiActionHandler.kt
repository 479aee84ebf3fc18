/*
 * Adapts one captured target to many unrelated callback interfaces, so a single class can serve in
 * place of many small lambdas. Each override casts target to whatever its callback needs and
 * forwards the callback's arguments to it. execute, apply, then and invoke choose a branch by
 * type, while the other overrides ignore it. The two constructor values are the only state, and
 * target's runtime type must match the callback actually called, or the cast throws
 * ClassCastException.
 */
package com.applovin.exoplayer2.handlers

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.webkit.WebView
import app.billing.PlayBillingApi
import app.billing.processPurchases
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.applovin.exoplayer2.handlers.a_2
import com.applovin.exoplayer2.handlers.b_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.text.SubtitleDecoderFactory
import com.google.android.exoplayer2.text.SubtitleExtractor
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import kotlinx.coroutines.launch

class MultiActionHandler(val target: Any?, val type: Int) :
	com.applovin.exoplayer2.l.p_2.a_2<Any?>,
	com.applovin.exoplayer2.h.s_2.a_2,
	a7.i_2,
	oa.b_2.a_2<Any?>,
	na.n_2.a_2<Any?, Any?>,
	ra.g0_2.e_2,
	ListenerSet.Event<Any?>,
	Consumer<Any?>,
	ExtractorsFactory,
	uc.j_2.b_2.a_2,
	te.b_2,
	Deferred.DeferredHandler<Any?>,
	Continuation<Any?, Any?>,
	WebViewCompat.WebMessageListener,
	cm.t_2.b_2 {

	/**
	 * Locks on the cast target, so the type check, the optional add and the final call happen as
	 * one step for any other code that synchronizes on the same object.
	 */
	override fun a(handler: te.a_2) {
		val proxy = target as qe.a_2
		synchronized(proxy) {
			// Handlers registered while the source is still disabled are remembered for later.
			if (proxy.b is te.c_2) {
				proxy.c.add(handler)
			}
			// The handler is passed on in both cases, whether or not it was also remembered.
			proxy.b.a(handler)
		}
	}

	override fun handle(provider: Provider<Any?>) {
		val nativeComponentProxy = target as re.c_2
		// Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for this
		// tag.
		if (Log.isLoggable("FirebaseCrashlytics", 3)) {
			Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
		}
		// The provided value is cast before set is called, so a value of another type throws here
		// and nothing is stored.
		nativeComponentProxy.b.set(provider.get() as re.a_2)
	}

	override fun execute(): Any? =
		when (type) {
			// Type 3 returns the target's result directly; every other type returns null.
			3 -> (target as na.d_2).A()
			else -> {
				val initializer = target as ma.j_2
				// Each element from H() is passed to c.a together with 1, one at a time and in the
				// order H() returns them.
				initializer.b.H().forEach { initializer.c.a(it, 1) }
				null
			}
		}

	override fun apply(o: Any?): Any? =
		when (type) {
			6 -> {
				val eventStore = target as na.n_2
				val sql = o as SQLiteDatabase
				// The delete runs before the update, and both run on the same database passed in
				// by the caller.
				sql.compileStatement("DELETE FROM log_event_dropped").execute()
				// The value from c.a() is written straight into the SQL text as the last metrics
				// upload time.
				sql.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=${eventStore.c.a()}")
					.execute()
				null
			}
			else -> {
				// Rows are grouped by column 0, and columns 1 and 2 build each entry; rows
				// (5,a,b), (5,c,d), (7,e,f) give key 5 with two entries and key 7 with one.
				val map = target as MutableMap<Long, MutableSet<na.n_2.b_2>>
				val cursor = o as Cursor
				// Reads from the cursor's current position to its end and leaves the cursor open.
				while (cursor.moveToNext()) {
					val contextId = cursor.getLong(0)
					(map[contextId] ?: HashSet<na.n_2.b_2>().also { map[contextId] = it })
						.add(na.n_2.b_2(cursor.getString(1), cursor.getString(2)))
				}
				null
			}
		}


	override fun e(display: Display?) {
		val helper = target as uc.j_2
		if (display != null) {
			// Refresh period in nanoseconds, and 80% of it.
			helper.k = (1E09 / display.refreshRate).toLong()
			// At 60 Hz, k = 1e9 / 60 ≈ 16,666,666 ns, and l = 16,666,666 * 80 / 100 = 13,333,332
			// with integer division.
			helper.l = helper.k * 80L / 100L
		} else {
			com.google.android.exoplayer2.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
			// Without a display, both fields are set to the same constant instead of keeping
			// earlier values.
			helper.k = -9223372036854775807L
			helper.l = -9223372036854775807L
		}
	}


	override fun then(task: Task<Any?>): Any? =
		when (type) {
			15 -> {
				var enqueued = true
				// Type 15 returns a Boolean: true once the report is enqueued, whether or not its
				// file could be deleted.
				if (task.isSuccessful) {
					val result = task.getResult() as ue.z_2
					val logger = am.j_2.b
					logger.c("Crashlytics report successfully enqueued to DataTransport: " + result.c())
					val file = result.b()
					// A failed delete is only logged and does not change the result.
					if (file.delete()) {
						logger.c("Deleted report file: " + file.getPath())
					} else {
						logger.f("Crashlytics could not delete report file: " + file.getPath(), null)
					}
				} else {
					// On failure the report file is left in place and the result is false.
					Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException())
					enqueued = false
				}
				enqueued
			}
			else -> {
				// Other types copy the task's outcome into the completion source; the try variants
				// leave a source that is already complete unchanged.
				val source = target as TaskCompletionSource<Any?>
				if (task.isSuccessful) {
					source.trySetResult(task.getResult())
				} else {
					val exception = task.getException()!!
					source.trySetException(exception)
				}
				null
			}
		}


	/**
	 * target is the error itself, and each dispatcher passed in reports that same exception.
	 */
	override fun accept(o: Any?) = (o as DrmSessionEventListener.EventDispatcher).drmSessionManagerError(target as Exception)

	// The URI and response headers are not needed to pick the extractor.
	override fun createExtractors(uri: Uri?, map: Map<String, List<String>>?): Array<Extractor> = createExtractors()

	override fun createProgressiveMediaExtractor(): com.applovin.exoplayer2.h.s_2 =
		com.applovin.exoplayer2.h.u_2.a_2.b(target as com.applovin.exoplayer2.e.l_2)

	override fun onPostMessage(
		view: WebView,
		message: WebMessageCompat,
		sourceOrigin: Uri,
		isMainFrame: Boolean,
		replyProxy: JavaScriptReplyProxy
	) {
		(target as WebViewBridgeInterface).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy)
	}

	override fun invoke(o: Any?) {
		when (type) {
			0 -> a_2.Q(target as b_2.a_2, o as b_2)
			else -> {
				// The list is passed to onCues as it is, and the cast does not check element
				// types.
				val list = target as List<*>
				(o as Player.Listener).onCues(list)
			}
		}
	}

	/**
	 * Builds a new format-specific extractor on every call, and the two-argument overload returns
	 * the same thing.
	 */
	override fun createExtractors(): Array<Extractor> {
		val format = target as Format
		val factory = SubtitleDecoderFactory.DEFAULT
		// One extractor is returned. SubtitleExtractor is used when the factory supports the format,
		// otherwise sb.k_2.b_2.
		return arrayOf<Extractor>(if (factory.supportsFormat(format)) SubtitleExtractor(factory.createDecoder(format), format) else sb.k_2.b_2(format))
	}

	override fun f(billingResult: BillingResult, list: List<Purchase>?) {
		val playBillingApi = target as PlayBillingApi
		val analytics = playBillingApi.analytics
		// Only code 0 gives iap_ret_true; code 7 still logs iap_ret_false, but its purchases are
		// processed below.
		val eventName = if (billingResult.responseCode == 0) "iap_ret_true" else "iap_ret_false"
		val bundle = Bundle()
		// item_name is null when the list is null or has no first purchase.
		val purchase = if (list != null) list.firstOrNull() else null
		// A purchase with skus [a, b] gives item_name "a,b".
		val itemName = if (purchase != null) purchase.skus.joinToString(",") else null
		bundle.putString("item_name", itemName)
		// Codes without a mapping here, including 0, leave error out of the bundle.
		val error = when (billingResult.responseCode) {
			1 -> "user_canceled"
			7 -> "item_already_owned"
			4 -> "item_unavailable"
			5 -> "developer_error"
			else -> null
		}
		if (error != null) {
			bundle.putString("error", error)
		}
		// The event is logged before any purchase processing starts.
		analytics.logEvent(eventName, bundle)
		val responseCode = billingResult.responseCode
		// Processing runs on the api's coroutine scope, so f returns before it finishes, and a
		// null list skips it even when the code is 0 or 7.
		if ((responseCode == 0 || responseCode == 7) && list != null) {
			playBillingApi.scope.launch { processPurchases(list, playBillingApi) }
		}
	}

}
