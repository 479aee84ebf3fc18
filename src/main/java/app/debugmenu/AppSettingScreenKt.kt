/*
 * Builds a Jetpack Compose settings screen out of small reusable row composables. AppSettingScreen
 * gets each setting as a State plus a change callback from its caller, and keeps only screen-local
 * UI state: the hidden-menu tap counter, the permission settings dialog flag, the FCM token flag
 * and the debug log switch value. Every row is drawn inside SettingRowContainer, which gives it a
 * full-width clickable background, padding and a trailing divider. Switch rows put a SettingText
 * beside a styled Switch. PermissionSwitchRow runs a runtime permission check before it reports a
 * switch being turned on.
 */
package app.debugmenu

import android.Manifest
import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.analytics2.DebugLogBuffer
import app.analytics2.LogEventApiLocal
import app.billing.data.PurchaseItem
import app.permission.CheckPermission
import app.permission.showSettingsDialog
import app.pushinfo.FcmTokenSection
import app.setting.AppSettingItem
import app.share.ShareHelper
import app.ui2.NavScreen
import com.google.accompanist.permissions.ExperimentalPermissionsApi

import com.pririno.video.downloader.R

/**
 * Draws the settings list. Apart from the debug log switch, each switch shows the State it is
 * given and reports changes only through its callback, so the caller decides whether a new value
 * is stored and shown. The hidden section is added to the list only while showHiddenMenu is true.
 */
@Composable
fun AppSettingScreen(
    appSetting: State<AppSettingItem>,
    locale: String?,
    navToLocal: () -> Unit,
    navToTheme: () -> Unit,
    navToSearchEngine: () -> Unit,
    navToPrivacy: () -> Unit,
    navToHelp: () -> Unit,
    navBack: () -> Boolean,
    hideActionBarBtnLabelChecked: State<Boolean>,
    onHideActionBarBtnLabelChanged: (Boolean) -> Unit,
    receivePushChecked: State<Boolean>,
    onReceivePushChanged: (Boolean) -> Unit,
    wifiOnlyChecked: State<Boolean>,
    onWifiOnlyChanged: (Boolean) -> Unit,
    syncToGalleryChecked: State<Boolean>,
    onSyncToGalleryChanged: (Boolean) -> Unit,
    blockAdsChecked: State<Boolean>,
    onBlockAdsChanged: (Boolean) -> Unit,
    vpnChecked: State<Boolean>,
    onVpnChanged: (Boolean) -> Unit,
    showHiddenMenu: MutableState<Boolean>,
    isEEAChecked: State<Boolean>,
    onIsEEAChanged: (Boolean) -> Unit,
    navToAdTest: () -> Unit,
    purchaseItems: List<PurchaseItem>
) {
    val context = LocalContext.current
    val logApi = LogEventApiLocal.LocalLogEventApi.current
    // PermissionSwitchRow sets this flag when a permission is permanently denied, and
    // showSettingsDialog reads it; both go through this one remembered pair.
    val (showSettingsDialog, setShowSettingsDialog) = remember { mutableStateOf(false) }
    // The tap counter and the last tap time are remembered across recompositions. They start again
    // from zero when the screen leaves composition.
    var clickCount by remember { mutableStateOf(0L) }
    var lastClickTime by remember { mutableStateOf(0L) }

    val (showFcmToken, setShowFcmToken) = remember { mutableStateOf(false) }

    // This starts as false, so the debug switch shows off until the LaunchedEffect below loads the
    // stored value.
    val logEnabledState = remember { mutableStateOf<Boolean>(false) }
    // A null value is treated as false. The in-memory state changes at once, and apply() writes
    // the preference to disk in the background.
    val onLogEnabledChange: (Boolean?) -> Unit = { newVal ->
        val v = newVal ?: false
        logEnabledState.value = v
        // Persist the new value so it survives restarts
        context.applicationContext
            .getSharedPreferences("com.example.video.downloader.UNWATCH_NOTIFICATION", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("logged", logEnabledState.value)
            .apply()
    }
    // Because the key is Unit, this runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        logEnabledState.value = DebugLogBuffer.isLoggingEnabled(context)
    }

    val title = stringResource(R.string.title_settings)
    NavScreen.show(
        navBack = navBack,
        title = title
    ) {
        // This is called inside the NavScreen content before the list, so the dialog belongs to
        // the same screen content as the rows.
        showSettingsDialog(showSettingsDialog, setShowSettingsDialog)

        // The value NavScreen.show hands to its content becomes the list's modifier.
        LazyColumn(it) {
            item {
                SettingSectionTitle("General")
                SettingItem("Language", locale ?: "") { navToLocal() }
                SettingItem("Theme") { navToTheme() }
                SettingItem("Search engine") { navToSearchEngine() }
                SettingSwitchRow("Hide action bar button labels", hideActionBarBtnLabelChecked, onHideActionBarBtnLabelChanged)
                SettingSwitchRow("VPN", vpnChecked, onVpnChanged)
            }
            item {
                SettingSectionTitle("Download")
                SettingSwitchRow("Receive notifications", receivePushChecked, onReceivePushChanged)
                SettingSwitchRow("Wi-Fi only", wifiOnlyChecked, onWifiOnlyChanged)
                PermissionSwitchRow(
                    text = "Sync to gallery",
                    checked = syncToGalleryChecked,
                    onCheckedChange = onSyncToGalleryChanged,
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    setPermissionDialogShow = setShowSettingsDialog
                )
            }
            item {
                // Five taps on the About title, each within a second of the last, open the hidden
                // menu.
                SettingSectionTitle("About") {
                    val now = System.currentTimeMillis()
                    // Worked example: taps at 0, 400, 900, 1700 and 2500 ms give counts of 1, 2,
                    // 3, 4 and 5, so the menu opens. A gap of 1000 ms or more starts the count
                    // again at 1. The first tap always counts as 1, because lastClickTime starts
                    // at 0.
                    clickCount = if (now - lastClickTime < 1000) clickCount + 1 else 1
                    lastClickTime = now
                    // Nothing on this screen sets the flag back to false, so the menu stays open
                    // for as long as the caller keeps this state.
                    if (clickCount >= 5) showHiddenMenu.value = true
                }
                SettingItem("Privacy") { navToPrivacy() }
                SettingItem("Help") { navToHelp() }
                RateAppRow("Rate us")
            }
            if (showHiddenMenu.value) {
                item {
                    SettingSwitchRow("Debug log", logEnabledState, onLogEnabledChange)
                    SettingItem("FCM token") { setShowFcmToken(true) }
                    SettingItem("Ad test") { navToAdTest() }
                }
            }
        }

        // This sits outside the LazyColumn, so list scrolling does not affect it; only
        // showFcmToken controls it.
        FcmTokenSection(showFcmToken, setShowFcmToken)
    }
}

/**
 * Shared frame for every row. The title is passed back to onClick, so a row with no title gets
 * null. When highlighted is true, a half-transparent blue replaces the theme's primary color.
 */
@Composable
internal fun SettingRowContainer(
    content: @Composable RowScope.() -> Unit,
    title : String? =null,
    onClick : (title: String?) -> Unit = {}, // receives the row's title
    highlighted: Boolean = false
) {
    val containerColor = if (highlighted) {
        Color.Blue.copy(alpha = 0.5f)
    } else {
        MaterialTheme.colors.primary
    }
    Column(
        modifier = Modifier.fillMaxWidth(1f)
            .background(containerColor)
            .clickable { onClick(title) }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f).padding(start = 8.dp, top = 8.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
        Divider(
            modifier = Modifier.padding(top = 12.dp)
        )
    }
}

@Composable
internal fun SettingText(
    modifier: Modifier = Modifier,
    text: String,
    subtext: String = ""
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
        )
        // subtext cannot be null, so this is only a blank check; a blank subtext hides the second
        // gray line.
        if (!subtext.isNullOrBlank()){
            Text(
                subtext,
                color = Color.Gray,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                )
        }
    }
}

@Composable
internal fun SettingItem(
    text: String,
    subtext: String = "",
    onClick: (title: String?) -> Unit = {}) {
    SettingRowContainer(
        {
            SettingText( text = text, subtext = subtext)
            // The empty Text fills the second slot of the SpaceBetween row, which keeps the label
            // on the left.
            Text("")
        },
        subtext,
        onClick,
    )
}

@Composable
internal fun RateAppRow(
    text: String,
) {
    val context2 = LocalContext.current
    // The click ignores the title it receives and passes the app's store URL to
    // ShareHelper.shareText with the target tag "AppSettings".
    SettingRowContainer(
        {
            SettingText(text = text)
            Text("")
        },
        onClick =  {
            val url = "https://play.google.com/store/apps/details?id=com.example.video.downloader"
            ShareHelper.shareText(
                context = context2,
                value = url,
                target = "AppSettings"
            )
        }
    )
}

/**
 * onClick defaults to a no-op, so most section titles react to taps without doing anything. The
 * About title uses onClick for the tap counter.
 */
@Composable
internal fun SettingSectionTitle(text: String, onClick: () -> Unit = {}) {
    val context = LocalContext.current
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onClick).padding(
            horizontal = 8.dp,
            vertical = 24.dp
        ),
        color = Color(context.resources.getColor(R.color.main_l_brush)),
        fontSize = 16.sp,
        fontWeight = FontWeight.W700
    )
}

@Composable
internal fun SettingSwitchRow(
    text: String,
    checked: State<Boolean>,
    onCheckedChange: (Boolean) -> Unit = {},
    highlighted: Boolean = false,
) {
    SettingRowContainer(
        {
            // weight(1f) lets the label take all the remaining width, so the switch stays at the
            // right edge.
            SettingText(modifier = Modifier.weight(1f), text = text)
            SettingSwitch(checked = checked, onCheckedChange = onCheckedChange)
        },
        highlighted = highlighted
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun PermissionSwitchRow(
    text: String,
    checked: State<Boolean>,
    onCheckedChange: (Boolean) -> Unit = {},
    permission: String,
    setPermissionDialogShow: (Boolean) -> Unit
) {
    // 手动创建 switch 行以支持权限检查
    val (permissionDialogShow, changePermissionDialogShow) = remember { mutableStateOf(false) }
    SettingRowContainer(
        {
            SettingText(modifier = Modifier.weight(1f, true), text = text)
            // The colors are the same as in SettingSwitch. The switch shows checked.value, so it
            // stays off until CheckPermission reports true through onCheckedChange.
            Switch(
                checked = checked.value,
                onCheckedChange = { isChecked ->
                    if (isChecked) changePermissionDialogShow(true) else onCheckedChange(false)
                },
                modifier = Modifier.height(28.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color(LocalContext.current.resources.getColor(R.color.main_l_brush)),
                    checkedTrackColor = Color(LocalContext.current.resources.getColor(R.color.main_h_brush)),
                    checkedTrackAlpha = 1f,
                    uncheckedThumbColor = Color.LightGray,
                    uncheckedTrackColor = Color.Gray,
                    uncheckedTrackAlpha = 1f,
                )
            )
            // Granted and denied both report through onCheckedChange. A permanently denied outcome
            // forces false and asks the caller to show its settings dialog.
            CheckPermission(
                permissionName = permission,
                onGranted = onCheckedChange,
                onDenied = onCheckedChange,
                onAlreadyGranted = { onCheckedChange(true) },
                onPermanentlyDenied = { onCheckedChange(false); setPermissionDialogShow(true) },
                shouldRequest = permissionDialogShow,
                setCheckPermission = changePermissionDialogShow
            )
        },
    )
}

/**
 * The two texts end up at opposite ends because the container row uses SpaceBetween. No title is
 * passed, so onClick always receives null.
 */
@Composable
fun SettingKeyValueRow(
    left: String,
    right: String,
    onClick : (title: String?) -> Unit,
) {
    SettingRowContainer(
        {
            SettingText(text = left)
            SettingText(text = right)
        },
        onClick = onClick
    )
}

/**
 * A stateless switch: it shows checked and forwards each toggle unchanged. Reading checked.value
 * here means a change to that State recomposes this switch.
 */
@Composable
internal fun SettingSwitch(
    modifier: Modifier = Modifier,
    checked: State<Boolean>,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    val isChecked = checked.value

    val thumbPrimaryColor = Color(LocalContext.current.resources.getColor(R.color.main_l_brush))
    val trackColor = Color(LocalContext.current.resources.getColor(R.color.main_h_brush))
    // Checked colors come from two app color resources. Unchecked colors are fixed grays. Both
    // tracks use full alpha, so the track colors are drawn without the default transparency.
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = thumbPrimaryColor,
        checkedTrackColor = trackColor,
        checkedTrackAlpha = 1f,
        uncheckedThumbColor = Color.LightGray,
        uncheckedTrackColor = Color.Gray,
        uncheckedTrackAlpha = 1f,
    )
    Switch(
        checked = isChecked,
        onCheckedChange = { onCheckedChange(it) },
        modifier = modifier.height(28.dp),
        colors = switchColors
    )
}
