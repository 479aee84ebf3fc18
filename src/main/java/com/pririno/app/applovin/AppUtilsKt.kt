package com.pririno.app.applovin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

import b1.s_2
import b1.t_2
import b1.v0_2

import e4.z_2

import java.math.BigInteger
import java.security.MessageDigest

fun createPlayer(context: Context): z_2 {
    val NavViewModel =  z_2(context)
    NavViewModel.v.a(f4.d_2())
    NavViewModel.v.a(f4.i_2())
    return NavViewModel
}

@SuppressLint("HardwareIds")
fun getDeviceIdMd5(activity: Activity): String {
    val contentResolver: ContentResolver = activity.contentResolver
    val androidId: String = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
    val messageDigest = MessageDigest.getInstance("MD5")
    val digest = messageDigest.digest(androidId.toByteArray(Charsets.UTF_8))
    val md5 = BigInteger(1, digest).toString(16)
    val result = md5.padStart(32, '0').uppercase()
    return result
}

fun createBrush(c: w2.c_2): s_2? {
    val shader = if (c.e()) (c.a?.let { t_2(it) } ?: run {
        v0_2(b1.d_2.b(c.c))
    }) else null
    return shader
}
