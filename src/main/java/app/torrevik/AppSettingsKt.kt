/*
 * Draws a browser toolbar with back, forward, refresh and download buttons, and sits it next to an
 * UnWatchModal that shares a showAlert flag with it. drawBrowserSection keeps that flag, gives its
 * setter to the modal, and draws the toolbar only while the flag is false. Each button is drawn by
 * drawAppSettingItem, which takes its disabled state from the caller. Labels under the icons
 * depend on the shared AppSettingItem state, and the download badge follows fileBadgeCount.
 */
package app.torrevik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.setting.AppSettingItem
import app.settings.inactiveContent

/**
 * Draws one icon button with an optional badge and label; when disabled, the icon and label use
 * inactiveContent and clicks do nothing.
 */
@Composable
fun drawAppSettingItem(
    appSettingItem: State<AppSettingItem>,
    imageVector: ImageVector,
    text: String,
    disabled: Boolean = false,
    highlighted: Boolean = false,
    subTitle: String? = null,
    onClick: () -> Unit = {}
) {
    // Clicks are ignored while disabled is set.
    val safeClick = remember(disabled, onClick) {
        { if (!disabled) onClick() }
    }
    // The click lambda is remembered with disabled and onClick as keys, so it is rebuilt when
    // either changes; without the keys it would keep the first disabled value.
    IconButton(onClick = safeClick) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BadgedBox(
                badge = {
                    if (highlighted) {
                        Badge {
                            // A null subTitle still draws an empty Badge whenever highlighted is
                            // true.
                            if (subTitle != null) Text(subTitle)
                        }
                    }
                }
            ) {
                // contentDescription is always text, so the icon keeps its accessible name even
                // when the visible label is hidden.
                Icon(
                    imageVector = imageVector,
                    contentDescription = text,
                    tint = if (disabled) MaterialTheme.colors.inactiveContent
                    else LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
                )
            }
            // Reading appSettingItem.value here subscribes this composable, so labels appear or
            // disappear when nonAdvanced changes.
            if (!appSettingItem.value.nonAdvanced) {
                // Color.Unspecified lets Text fall back to its default color when enabled.
                Text(
                    text = text,
                    color = if (disabled) MaterialTheme.colors.inactiveContent else Color.Unspecified,
                    fontSize = 12.sp
                )
            }
        }
    }
}

@Composable
fun drawBrowserSection(
    modifier: Modifier = Modifier,
    appSettingItem: State<AppSettingItem>,
    state: BrowserState,
    navToFiles: () -> Unit,
    navToVpnServers: () -> Unit,
    fileBadgeCount: State<Int?>,
    unwatchableCount: Int,
    mediaCanPlay: Boolean,
    setCanShowUnwatch: (Boolean) -> Unit
) {
    // The toolbar is hidden while the modal shows its alert.
    val (showAlert, setShowAlert) = remember { mutableStateOf(false) }
    // The modal is composed before the showAlert check, so it stays in the tree whether or not the
    // toolbar is shown.
    UnWatchModal(
        unwatchableCount = unwatchableCount,
        canShowUnwatch = mediaCanPlay,
        updateCanPlay = setCanShowUnwatch,
        openDownloaded = navToFiles,
        showAlert = showAlert,
        setShowAlert = setShowAlert
    )

    if (!showAlert) {
        Column {
            Divider(
                modifier = Modifier.padding(vertical = 5.dp),
                color = Color(0xFFF2F2F2)
            )
            // The caller's modifier applies only to this Row, not to the Column or the Divider.
            Row(
                modifier = modifier.background(
                    color = MaterialTheme.colors.primary
                ).padding(10.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back is disabled only when the URL is null or about:blank and canGoBack() is not
                // true; with a null URL and canGoBack() true it stays enabled, and a null webView
                // disables it.
                drawAppSettingItem(
                    appSettingItem = appSettingItem,
                    imageVector = Icons.Outlined.ChevronLeft,
                    text = stringResource(R.string.menu_back),
                    disabled = (state.webView?.url == "about:blank" || state.webView?.url == null) &&
                            state.webView?.canGoBack() != true,
                    onClick = state.goBackAction
                )
                // Forward is enabled only when canGoForward() returns true, so a null webView also
                // disables it.
                drawAppSettingItem(
                    appSettingItem = appSettingItem,
                    imageVector = Icons.Outlined.ChevronRight,
                    text = stringResource(R.string.menu_forward),
                    disabled = state.webView?.canGoForward() != true,
                    onClick = state.goForwardAction
                )
                // Refresh is disabled for a null, blank or about:blank URL.
                drawAppSettingItem(
                    appSettingItem = appSettingItem,
                    imageVector = Icons.Outlined.Refresh,
                    text = stringResource(R.string.menu_refresh),
                    disabled = state.webView?.url.isNullOrBlank() ||
                            state.webView?.url == "about:blank",
                    onClick = ReloadAction(state)
                )
                // Download is never disabled; a null count shows no badge, a count of 0 shows an
                // empty badge, and a count of 3 shows "3".
                drawAppSettingItem(
                    appSettingItem = appSettingItem,
                    imageVector = Icons.Outlined.FileDownload,
                    text = stringResource(R.string.menu_download),
                    disabled = false,
                    highlighted = fileBadgeCount.value != null,
                    subTitle = fileBadgeCount.value?.let { foundFiles ->
                        if (foundFiles == 0) ""
                        else foundFiles.toString()
                    },
                    onClick = navToFiles
                )
            }
        }
    }
}
