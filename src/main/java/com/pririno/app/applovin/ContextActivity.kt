package com.pririno.app.applovin

import android.app.Activity
import android.content.Context

/**
 * The activity behind a context (AdActivityHelper.findActivity) in extension form.
 */
fun Context.findActivity(): Activity? = AdActivityHelper.findActivity(this)
