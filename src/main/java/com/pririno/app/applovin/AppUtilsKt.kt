/*
 * Small helpers that build a NavHostController able to show Compose destinations and dialogs, hash
 * the device's Android ID into a fixed-width uppercase hex string, and turn a ComplexColorCompat
 * into a Compose Brush.
 */
package com.pririno.app.applovin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.core.content.res.ComplexColorCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator

import java.math.BigInteger
import java.security.MessageDigest

fun createPlayer(context: Context): NavHostController {
    val NavViewModel =  NavHostController(context)
    NavViewModel.navigatorProvider.addNavigator(ComposeNavigator())
    NavViewModel.navigatorProvider.addNavigator(DialogNavigator())
    return NavViewModel
}

@SuppressLint("HardwareIds")
fun getDeviceHashId(activity: Activity): String {
    val contentResolver: ContentResolver = activity.contentResolver
    val androidId: String = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
    val messageDigest = MessageDigest.getInstance("MD5")
    val digest = messageDigest.digest(androidId.toByteArray(Charsets.UTF_8))
    // BigInteger(1, digest) reads the 16 digest bytes as a positive number, and toString(16) drops
    // leading zeros, so padStart restores all 32 hex digits. For example, a digest starting with
    // byte 0x0A yields 31 characters before padding.
    val md5 = BigInteger(1, digest).toString(16)
    val result = md5.padStart(32, '0').uppercase()
    return result
}

fun createBrush(c: ComplexColorCompat): Brush? {
    // A color that will not draw gives null; otherwise a shader brush is preferred over the plain
    // color.
    val shader = if (c.willDraw()) (c.shader?.let { ShaderBrush(it) } ?: run {
        SolidColor(Color(c.color))
    }) else null
    return shader
}
