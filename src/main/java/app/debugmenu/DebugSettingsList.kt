/*
 * Builds the content lambda for a lazy list that emits a single item holding the whole debug
 * settings screen. The caller owns every State and MutableState passed in: rows only read their
 * values, and user actions go back out through the supplied callbacks. The sections run from
 * language and theme, through analytics, download and permission rows, to search, privacy and
 * consent. The last group of rows is added only while debug mode is on, and taps on the version
 * row change debug state only in that mode.
 */
package app.debugmenu

import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.os.Build
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.analytics2.AnalyticsLogger
import app.setting.AppSettingItem
import app.settings.SettingsDefaults

/**
 * Returns the lambda rather than emitting rows, so nothing is composed until a LazyColumn-style
 * scope invokes it. Each State is read inside the item, so a change to any of them recomposes that
 * item.
 */
fun SettingsDefaults.debugSettingsList(
    settingsState: State<AppSettingItem>,
    onOptionsClick: () -> Unit,
    context: Context,
    onThemeClick: () -> Unit,
    analyticsState: State<Boolean>,
    onAnalyticsChange: (Boolean) -> Unit,
    personalizedAdsState: State<Boolean>,
    onPersonalizedAdsChange: (Boolean) -> Unit,
    wifiOnlyState: State<Boolean>,
    onWifiOnlyChange: (Boolean) -> Unit,
    downloadNetwork: String,
    storagePermissionState: State<Boolean>,
    onStoragePermissionChange: (Boolean) -> Unit,
    onVideoPermissionChange: (Boolean) -> Unit,
    onEditIdClick: () -> Unit,
    onResetAdsClick: () -> Unit,
    debugModeEnabled: MutableState<Boolean>,
    logTimestamp: MutableState<Long>,
    logLevel: MutableState<Int>,
    onPushTestChange: (Boolean) -> Unit,
    logPanelExpanded: MutableState<Boolean>,
    onLogToggle: (Boolean) -> Unit,
    adsRepository: AnalyticsLogger,
    onPrivacyClick: () -> Unit,

): LazyListScope.() -> Unit = {
    item {
        SettingSectionTitle(stringResource(R.string.debug_menu))
        val locale = settingsState.value.locale
        // Look up the display title of the selected language; blank means none selected
        val languageTitle = (if (!locale.isNullOrBlank()) {
            // A locale with no matching option, such as "fr" when only "en" is listed, yields
            // null, and the elvis below turns it into an empty title.
            localeOptions.items.firstOrNull { it.value == locale }?.title
        } else {
            null
        }) ?: ""
        SettingItem(
            stringResource(R.string.language), languageTitle, { onOptionsClick() },
        )
        // Only the codes "sys", "dark" and "light" map to a label; any other value, including an
        // empty one, shows an empty title.
        val themetitle = settingsState.value.theme.let {
            when (it) {
                "sys" -> with(context.resources) { getString(R.string.settings_theme_system) }
                "dark" -> with(context.resources) { getString(R.string.settings_theme_dark) }
                "light" -> with(context.resources) { getString(R.string.settings_theme_light) }
                else -> null
            }
        } ?: ""
        SettingItem(
            stringResource(R.string.theme), themetitle, { onThemeClick() }
        )
        SettingSwitchRow(
            title = stringResource(R.string.analytics),
            state = analyticsState,
            onChange = onAnalyticsChange,
        )
        SettingSwitchRow(
            title = stringResource(R.string.ga_personalized_ads),
            state = personalizedAdsState,
            onChange = onPersonalizedAdsChange,
        )
        SettingSectionTitle(stringResource(R.string.hl_download))
        // A blank stored path falls back to the app's external files directory, so the row always
        // shows some location.
        val downloadPath = settingsState.value.downloadPath.ifBlank {
            context.getExternalFilesDir(null).toString()
        }
        SettingItem(stringResource(R.string.hl_download_directory), downloadPath)
        // The switch can be operated only when the network preference equals "wifiOnly"; otherwise
        // it shows the state but is disabled.
        SettingSwitchRow(
            title = stringResource(R.string.hl_download_by_wi_fi_only),
            state = wifiOnlyState,
            onChange = onWifiOnlyChange,
            enabled = downloadNetwork == "wifiOnly",
        )
        // The permission asked for depends on the OS: API levels below 33 (TIRAMISU) use
        // WRITE_EXTERNAL_STORAGE, while 33 and above use READ_MEDIA_VIDEO.
        PermissionSwitchRow(
            title = stringResource(R.string.settings_storage_permission),
            state = storagePermissionState,
            onChange = onStoragePermissionChange,
            permissionReq =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) WRITE_EXTERNAL_STORAGE else READ_MEDIA_VIDEO,
            onValue = onVideoPermissionChange
        )

        SettingSectionTitle(stringResource(R.string.search_options))
        SettingItem(
            title = stringResource(R.string.id), value = settingsState.value.searchEngine,
            onClick = { onEditIdClick() })
        SettingSectionTitle(stringResource(R.string.firebase_in_app_messaging_display))
        SettingItem(title = stringResource(R.string.privacy_policy),
            onClick = PrivacyPolicyCallback(adsRepository, onPrivacyClick),
        )
        SettingItem(title = stringResource(R.string.reset_ads_consent),
            onClick = {
                onResetAdsClick()
            }
        )

        RateAppRow(title = stringResource(R.string.rate_app))
        // When debug mode is already on, each tap stamps the current time and raises logLevel by
        // one, so three taps take it from 0 to 3. When debug mode is off, taps do nothing.
        SettingKeyValueRow(
            title = stringResource(id = R.string.app_version),
            internalValue = "1.0.8",
            onClick = {
                if (debugModeEnabled.value) {
                    logTimestamp.value = System.currentTimeMillis()
                    logLevel.value++
                }
            },
        )

        // Because debugModeEnabled is read during composition, flipping it adds or removes these
        // rows on the next recomposition.
        if (debugModeEnabled.value) {
            SettingKeyValueRow(
                title = "VersionInfo",
                internalValue = "1.0.8-23",
                onClick = VersionInfoClick
            )
            SettingItem(
                title = "AdTestSuite", onClick = AdTestSuiteCallback(context)
            )
            SettingItem(
                title = "Reset GDPR",
                onClick = ResetGdprCallback(context)
            )
            SettingItem(
                title = "PushTest",
                onClick = PushTestCallback(onPushTestChange)
            )
            SettingSwitchRow(
                title = "display log",
                state = logPanelExpanded,
                onChange = onLogToggle,
            )
            // Shows no value text; only its click handler, built from the context, does anything.
            SettingKeyValueRow(
                title = "AdsStatus",
                internalValue = "",
                onClick = AdsStatusCallback(context)
            )
        }
    }
}
