package app.network

import android.content.Context
import kotlinx.coroutines.flow.Flow

// The connectivity helpers of NetworkUtil.kt in the extension form the report dialog calls.

fun Context.getConnectionState(): ConnectionState = getConnectionState(this)

fun Context.observeConnectivityAsFlow(): Flow<ConnectionState> = observeConnectivityAsFlow(this)
