/*
 * Draws a full-width tappable row with a small Wi-Fi icon and a short hint text. A tap passes the
 * fixed key "wifiOnly" to onPathChanged, and the caller decides where that leads.
 */
package app.filemanager.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pririno.app.R

/**
 * Hint row above the download list while downloads wait for Wi-Fi; a tap opens the app settings
 * at the Wi-Fi-only switch.
 */
@Composable
fun WifiOnlyHint(onPathChanged: (String) -> Unit) {
    // Modifiers apply in order: clickable comes before padding, so the padded area is part of the
    // tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onPathChanged("wifiOnly") }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services read only the text beside
        // it.
        Icon(Icons.Filled.Wifi, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = stringResource(R.string.wifi_only_hint), fontSize = 12.sp)
    }
}
