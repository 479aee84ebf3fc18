package com.pririno.app.downloadercompose.ui.app

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.compose.runtime.State
import com.pririno.app.applovin.ActivityUtils
import kotlinx.coroutines.delay
import app.evredor.AppNavActions

internal suspend fun NotificationPermissionCoroutine(
    tutorialSeen: State<Boolean>,
    callbacks: AppNavActions,
    ctx: Context,
) {
    delay(300)
    // The flag records that the help tutorial was seen: with it off the user is taken to the tutorial, and nothing is requested.
    if (!tutorialSeen.value) {
        callbacks.helpAction()
        return
    }

    // The runtime notification permission exists only from Android 13 on
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        return
    }

    // A further pause before prompting; with no Activity behind ctx, nothing is requested.
    delay(1000)
    val activity: Activity? = ActivityUtils.findActivity(ctx)
    if (activity != null) {
        PermissionRequestAction(activity)()
    }
}
