/*
 * Another adapter that pairs two captured values with a type code: invoke and accept switch on
 * type, apply answers whether a transport context has any stored events, and
 * onConsentInfoUpdateSuccess starts the consent flow. That flow needs a fixed order: a successful
 * info update loads the form, and the PairedActionHandler created with type 5 then shows it only
 * if consent is required.
 */
package com.applovin.exoplayer2.handlers

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import app.logging.AppLogger
import com.applovin.exoplayer2.handlers.a_2
import com.applovin.exoplayer2.handlers.b_2
import com.applovin.exoplayer2.ak_2
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Companion
import com.smaato.sdk.video.vast.model.Creative
import com.smaato.sdk.video.vast.model.InLine
import com.smaato.sdk.video.vast.model.Verification
import com.smaato.sdk.video.vast.parser.CompanionParser
import com.smaato.sdk.video.vast.parser.CreativeParser
import com.smaato.sdk.video.vast.parser.InLineParser
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.VerificationParser
import com.smaato.sdk.video.vast.parser.VideoClicksParser

class PairedEventHandler(val first: Any?, val second: Any?, val type: Int) :
	com.applovin.exoplayer2.l.p_2.a_2<Any?>,
	ConsentInformation.OnConsentInfoUpdateSuccessListener,
	na.n_2.a_2<Any?, Any?>,
	ListenerSet.Event<Any?>,
	NonNullConsumer<Any> {

	override fun invoke(o: Any?) {
		when (type) {
			// Types 0 and 1 go to static calls on a_2; 4 and 5 call listener methods with no extra
			// data.
			0 -> a_2.g0(first as b_2.a_2, second as ak_2, o as b_2)
			1 -> a_2.p(first as b_2.a_2, second as Exception, o as b_2)
			4 -> (o as AnalyticsListener).S()
			// Type 5 calls W before A on the same listener.
			5 -> (o as AnalyticsListener).run { W(); A() }
			else -> {
				// Any type other than 0, 1, 4 or 5 expects second to be a VideoSize, and
				// onVideoSizeChanged runs before w0.
				val videoSize = second as VideoSize
				(o as AnalyticsListener).run { onVideoSizeChanged(videoSize); w0() }
			}
		}
	}

	override fun apply(o: Any?): Any? {
		val eventStore = first as na.n_2
		val context = second as TransportContext
		val database = o as SQLiteDatabase
		// When i returns null, no query runs and the answer is false.
		val contextId = eventStore.i(database, context)
		val hasEvents: Boolean
		if (contextId == null) {
			hasEvents = false
		} else {
			// The query goes through h(), not through the database passed to apply.
			val cursor = eventStore.h()
				.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(contextId.toString()))
			// With LIMIT 1 the cursor holds at most one row, so moveToNext alone tells whether an
			// event exists, and finally closes the cursor even if it throws.
			hasEvents = try {
				cursor.moveToNext()
			} finally {
				cursor.close()
			}
		}
		return hasEvents
	}

	override fun accept(o: Any) {
		when (type) {
			// Types 7 to 10 pick a builder-based parser; any other type uses VideoClicksParser,
			// with first as a List instead of a builder.
			7 -> CompanionParser.e(first as Companion.Builder, second as List<*>, o as ParseResult<*>)
			8 -> CreativeParser.b(first as Creative.Builder, second as List<*>, o as ParseResult<*>)
			9 -> InLineParser.l(first as InLine.Builder, second as List<*>, o as ParseResult<*>)
			10 -> VerificationParser.f(first as Verification.Builder, second as List<*>, o as ParseResult<*>)
			else -> VideoClicksParser.a(first as List<*>, second as List<*>, o as ParseResult<*>)
		}
	}


	override fun onConsentInfoUpdateSuccess() {
		val consentInformation = first as ConsentInformation
		val activity = second as Activity
		// Nothing is loaded or logged when no form is available.
		if (consentInformation.isConsentFormAvailable) {
			AppLogger.instance.log("try to load gdpr form")

			// The last argument is the load-failure listener, and success is handled by the type-5
			// PairedActionHandler, which shows the form only when consent is REQUIRED.
			UserMessagingPlatform.loadConsentForm(
				activity,
				PairedActionHandler(consentInformation, activity, 5),
				com.applovin.exoplayer2.a0_2.q
			)
		}
	}
}
