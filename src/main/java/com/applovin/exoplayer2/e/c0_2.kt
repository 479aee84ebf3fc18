/*
 * Three helpers each join two strings into one log message: a passes the joined text and tag to
 * q_2.h, b first requires value to be non-null, else Kotlin throws, then calls d7_2.b, and c logs
 * through IronLog.verbose.
 */
@file:JvmName("c0_2")

package com.applovin.exoplayer2.e

import com.chartboost.sdk.impl.d7_2
import com.ironsource.mediationsdk.logger.IronLog
import kotlin.jvm.internal.Intrinsics

fun a(prefix: String, suffix: String, tag: String) {
    val message = prefix + suffix
    com.applovin.exoplayer2.l.q_2.h(tag, message)
}

fun b(value: String?, valueName: String, tag: String, e: Exception, message: String) {
    Intrinsics.checkNotNullExpressionValue(value, valueName)
    d7_2.b(message, tag + e)
}

fun c(builder: StringBuilder, first: String, second: String, log: IronLog) {
    builder.append(first)
    builder.append(second)
    val finalMessage = builder.toString()
    log.verbose(finalMessage)
}
