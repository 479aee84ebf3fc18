package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A synchronous, low-level function to check the current network state.
 */
fun getConnectionState(context: Context): ConnectionState {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetwork and getNetworkCapabilities need API 23, so older releases use the deprecated
    // NetworkInfo path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Having no active network and having no capabilities both count as Disconnected.
        val network = connectivityManager.activeNetwork ?: return ConnectionState.Disconnected
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return ConnectionState.Disconnected

        // The first matching transport wins, in the same order ConnectivityCallback uses, so both
        // report the same state for one network.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionState.Wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionState.Cellular
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionState.Ethernet
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ConnectionState.Bluetooth

            // A validated network without a known transport is reported as Wifi
            // when Wi-Fi is enabled, otherwise as Limited.
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                // applicationContext is used so the WifiManager is not tied to a shorter-lived
                // context.
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wifiManager.isWifiEnabled) ConnectionState.Wifi else ConnectionState.Limited
            }
            else -> ConnectionState.Disconnected
        }
    } else {
        // Fallback for older Android versions
        @Suppress("DEPRECATION")
        val networkInfo = connectivityManager.activeNetworkInfo ?: return ConnectionState.Disconnected
        // Only these four types map to a state; any other type, such as VPN, reports Disconnected.
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> ConnectionState.Wifi
            ConnectivityManager.TYPE_MOBILE -> ConnectionState.Cellular
            ConnectivityManager.TYPE_ETHERNET -> ConnectionState.Ethernet
            ConnectivityManager.TYPE_BLUETOOTH -> ConnectionState.Bluetooth
            else -> ConnectionState.Disconnected
        }
    }
}

/**
 * A Kotlin Flow that provides real-time, robust network state changes.
 */
fun observeConnectivityAsFlow(context: Context): Flow<ConnectionState> = callbackFlow {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Emit the initial state immediately when the flow is first collected
    trySend(getConnectionState(context))

    // trySend never suspends: when the channel is full or closed the state is dropped, so the
    // platform callback never blocks.
    val callback = ConnectivityCallback { newState ->
        trySend(newState)
    }

    // Callbacks fire only for networks with the INTERNET capability.
    val request = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    connectivityManager.registerNetworkCallback(request, callback)

    // When the flow is cancelled, unregister the callback to avoid leaks
    awaitClose {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}.distinctUntilChanged()
