package app.torrevik.tasks

import android.os.Bundle
import app.torrevik.viewmodel.MainScreenViewModel

fun logVpnStatusCoroutine(
    bundle: Bundle?,
    viewModel: MainScreenViewModel,
    eventName: String?
) {
    // A null bundle gets no status, but the event is still logged.
    bundle?.putString("vpn_status", "vpn_off")
    viewModel.logEventApi.logEvent(eventName, bundle)
}

// The name the main screen's logging action calls it by.
fun LogVpnStatusCoroutine(bundle: Bundle?, viewModel: MainScreenViewModel, eventName: String?) =
    logVpnStatusCoroutine(bundle, viewModel, eventName)
