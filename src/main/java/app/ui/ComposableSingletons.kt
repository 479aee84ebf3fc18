/*
 * Holds fixed composable lambdas, each of which renders one Text label with a RowScope receiver,
 * as used by a Row or a button's content. Because they are properties of an object, each lambda is
 * created once and the same instance is shared by every caller.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

object ComposableSingletons {

    val filesButton: @Composable RowScope.() -> Unit = { Text("Files") }
    val downloadButton: @Composable RowScope.() -> Unit = { Text("Download") }
    val appSettingButton: @Composable RowScope.() -> Unit = { Text("App Setting") }
    val mainScreenButton: @Composable RowScope.() -> Unit = { Text("Main Screen") }
    val vpnServersButton: @Composable RowScope.() -> Unit = { Text("VPN Servers") }
    val startVpnButton: @Composable RowScope.() -> Unit = { Text("Start VPN") }
    val stopVpnButton: @Composable RowScope.() -> Unit = { Text("Stop VPN") }
}
