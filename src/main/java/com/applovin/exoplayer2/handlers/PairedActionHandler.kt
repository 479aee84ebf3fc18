/*
 * Holds two captured values and a type code, and each callback override casts first and second to
 * the types that callback needs, then forwards them with its own argument. Only accept and the
 * one-argument invoke switch on type, so the other callbacks behave the same for every type. Any
 * type outside a switch's listed cases falls to that switch's last branch. PairedEventHandler
 * creates it with type 5 to receive a loaded consent form.
 */
package com.applovin.exoplayer2.handlers

import android.app.Activity
import com.applovin.exoplayer2.handlers.a_2
import com.applovin.exoplayer2.handlers.b_2
import com.applovin.exoplayer2.an
import com.applovin.impl.mediation.debugger.ui.a.d_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.pririno.app.applovin.ConsentFormDismissListener
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.fi.CheckedFunctionUtils
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Ad
import com.smaato.sdk.video.vast.model.Creative
import com.smaato.sdk.video.vast.model.Icon
import com.smaato.sdk.video.vast.model.Linear
import com.smaato.sdk.video.vast.parser.AdParser
import com.smaato.sdk.video.vast.parser.CreativeParser
import com.smaato.sdk.video.vast.parser.IconParser
import com.smaato.sdk.video.vast.parser.LinearParser
import com.smaato.sdk.video.vast.parser.ParseResult

class PairedActionHandler(
	val first: Any?,
	val second: Any?,
	val type: Int
) :
	com.applovin.exoplayer2.l.p_2.a_2<Any?>,
	com.applovin.exoplayer2.l.p_2.b_2<Any?>,
	com.applovin.impl.sdk.utils.b_2.a_2,
	UserMessagingPlatform.OnConsentFormLoadSuccessListener,
	oa.b_2.a_2<Any?>,
	ListenerSet.Event<Any?>,
	ListenerSet.IterationFinishedEvent<Any?>,
	Deferred.DeferredHandler<Any?>,
	TransportScheduleCallback,
	Continuation<Any?, Any?>,
	CheckedFunction<Any?, Any?>,
	NonNullConsumer<Any> {

	/**
	 * Both captured functions and the input go to CheckedFunctionUtils.a; neither function is
	 * called directly here.
	 */
	override fun apply(o: Any?): Any? =
		CheckedFunctionUtils.a(first as CheckedFunction<Any?, Any?>, second as CheckedFunction<Any?, Any?>, o)

	override fun accept(o: Any) {
		// Types 17, 18 and 19 pick the Ad, Creative and Icon parsers, and any other type uses
		// LinearParser with a Linear.Builder.
		when (type) {
			17 -> AdParser.e(first as Ad.Builder, second as List<*>, o as ParseResult<*>)
			18 -> CreativeParser.e(first as Creative.Builder, second as List<*>, o as ParseResult<*>)
			19 -> IconParser.g(first as Icon.Builder, second as List<*>, o as ParseResult<*>)
			else -> LinearParser.a(first as Linear.Builder, second as List<*>, o as ParseResult<*>)
		}
	}

	override fun then(task: Task<Any?>): Any? {
		val registry = first as uf.w_2
		val key = second as String
		// The key is removed under the registry's lock whether the task succeeded or failed.
		synchronized(registry) {
			registry.b.remove(key)
			// The same task is returned, so later continuations see its original result or
			// failure.
			return task
		}
	}

	override fun invoke(o: Any?, flags: FlagSet) {
		val collector = first as DefaultAnalyticsCollector
		val player = second as Player
		(o as AnalyticsListener).onEvents(player, AnalyticsListener.Events(flags, collector.f))
	}

	override fun invoke(o: Any?) {
		// Types 0, 2 and 3 go to static calls on a_2 with three different kinds of second value;
		// types 7, 8, 10 and 11 call single listener methods, and any other type calls p0.
		when (type) {
			0 -> a_2.v(first as b_2.a_2, second as an.a_2, o as b_2)
			2 -> a_2.d0(first as b_2.a_2, second as com.applovin.exoplayer2.g.a_2, o as b_2)
			3 -> a_2.y(first as b_2.a_2, second as Exception, o as b_2)
			7 -> (o as AnalyticsListener).O()
			8 -> (o as AnalyticsListener).m0()
			10 -> (o as AnalyticsListener).Q()
			11 -> (o as AnalyticsListener).o0()
			else -> (o as AnalyticsListener).p0()
		}
	}


	/**
	 * The same provider goes to first, then to second, so an exception thrown by first stops
	 * second from being called.
	 */
	override fun handle(provider: Provider<Any?>) {
		(first as Deferred.DeferredHandler<Any?>).handle(provider)
		(second as Deferred.DeferredHandler<Any?>).handle(provider)
	}

	override fun onSchedule(e: Exception?) {
		// A null exception means scheduling succeeded, and the source completes with the captured
		// second value.
		if (e != null) {
			(first as TaskCompletionSource<Any?>).trySetException(e)
		} else {
			(first as TaskCompletionSource<Any?>).trySetResult(second as ue.z_2)
		}
	}

	override fun onActivityCreated(activity: Activity) {
		// The activity is cast to MaxDebuggerAdUnitDetailActivity, so a call for any other
		// activity type throws ClassCastException.
		d_2.c(
			first as com.applovin.impl.mediation.debugger.b.a.a_2,
			second as com.applovin.impl.sdk.n_2,
			activity as MaxDebuggerAdUnitDetailActivity
		)
	}


	override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
		val consentInformation = first as ConsentInformation
		val activity = second as Activity
		// The loaded form is shown only when consent is REQUIRED; otherwise it is dropped without
		// being shown.
		if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
			consentForm.show(
				activity,
				ConsentFormDismissListener(activity, consentInformation)
			)
		}
	}

	override fun invoke(o: Any?, flags: com.applovin.exoplayer2.l.m_2) {
		a_2.N(first as a_2, second as an, o as b_2, flags)
	}

	override fun execute(): Any? = (first as ma.h_2).c.I(second as TransportContext)

}
