/*
 * Shows the Wi-Fi-only hint inside a lazy list, but only when downloads would currently be held
 * back.
 */
package app.filemanager.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.filemanager.component.WifiOnlyHint
import app.network.ConnectionState
import app.setting.AppSettingItem

@Composable
fun LazyItemScope.WifiOnlyHintItem(
    settingsState: State<AppSettingItem>,
    countState: State<Int>,
    onPathChanged: (String) -> Unit,
    statusState: State<ConnectionState>,
) {
    // All three conditions must hold: the connection is anything other than Wi-Fi, the wifiOnly
    // setting is on, and the count is above zero. With a count of 0, nothing is emitted even on
    // mobile data.
    if (statusState.value != ConnectionState.Wifi
        && settingsState.value.wifiOnly
        && countState.value > 0
    ) {
        WifiOnlyHint(onPathChanged = onPathChanged)
    }
}
