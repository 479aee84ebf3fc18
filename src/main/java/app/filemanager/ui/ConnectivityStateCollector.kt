/*
 * Copies each connection state from the connectivity flow into a Compose MutableState, so UI
 * reading that state sees connectivity changes.
 */
package app.filemanager.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.network.ConnectionState
import app.network.observeConnectivityAsFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun connectivityStateCollector(
    connectionState: MutableState<ConnectionState>,
    context: Context
) {
    // Consecutive equal states are dropped, so the sink writes only on change; collect suspends
    // until the flow completes or the coroutine is cancelled.
    observeConnectivityAsFlow(context).distinctUntilChanged().collect(
        ConnectivityStateSink(
            connectionState
        )
    )
}

class ConnectivityStateSink(private val state: MutableState<ConnectionState>) :
    FlowCollector<ConnectionState> {

    override suspend fun emit(value: ConnectionState) {
        state.value = value
    }
}
