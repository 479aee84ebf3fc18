/*
 * Turns ConnectivityManager network callbacks into ConnectionState values and passes each one to
 * the listener given at construction. Capability changes are sorted by transport type, while a
 * lost or unavailable network is always reported as Disconnected.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class ConnectivityCallback(private val listener: (ConnectionState) -> Unit) :
    ConnectivityManager.NetworkCallback() {


    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The order of checks sets priority, so a network with both Wi-Fi and cellular transports
        // reports Wifi. Limited applies only when none of the listed transports matches but the
        // network still has the internet capability.
        val state = when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionState.Wifi
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionState.Cellular
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionState.Ethernet
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ConnectionState.Bluetooth
            hasInternet -> {
                // A generic network is available but no specific transport type
                ConnectionState.Limited
            }
            else -> ConnectionState.Disconnected
        }
        listener(state)
    }

    override fun onLost(network: Network) {
        listener(ConnectionState.Disconnected)
    }

    override fun onUnavailable() {
        listener(ConnectionState.Disconnected)
    }
}
