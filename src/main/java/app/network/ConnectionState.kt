/*
 * Closed set of connection states; each is a singleton object, so equality is identity.
 */
package app.network

sealed class ConnectionState {
    object Limited : ConnectionState()
    object Bluetooth : ConnectionState()
    object Cellular : ConnectionState()
    object Ethernet : ConnectionState()
    object Disconnected : ConnectionState()
    object Wifi : ConnectionState()
}
