/*
 * Builds the main app settings screen from AppSettingsViewModel flows and callbacks. Links to the
 * locale, theme, search engine, privacy, help, purchase and ad test screens come from
 * AppNavActions, and back pops the navigator. Only the VPN switch has a handler of its own: it
 * runs in the passed scope and checks the purchase before enabling.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.debugmenu.AppSettingScreen
import com.pririno.app.downloadercompose.ui.appSetting.AppSettingsViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.evredor.AppNavActions
import app.setting.AppSettingItem

@Composable
internal fun AppSettingRoute(
  callbacks: AppNavActions,
  navigator: NavHostController,
  scope: CoroutineScope,
  backstackEntry: NavBackStackEntry,
) {

    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model.
    val viewModel = viewModel<AppSettingsViewModel>()

    // The locale below is read from uiState.value, so until settings first emits it is the default
    // AppSettingItem's locale.
    val uiState = viewModel.settings.collectAsState(initial = AppSettingItem())

    // This starts as an empty list, so purchaseItems is empty until products emits.
    val purchases = viewModel.products.collectAsState(initial = listOf())

    // Opened by tapping the About title several times in a row.
    val showHiddenMenu = remember { mutableStateOf(false) }

    // Each setting pairs a state with the change callback of its own field; the collectAsState
    // initial value is what the screen shows before the first emission.
    AppSettingScreen(
      appSetting = uiState,
      locale = uiState.value.locale,
      navToLocal = callbacks.localeAction,
      navToTheme = callbacks.themeAction,
      navToSearchEngine = callbacks.searchEngineAction,
      navToPrivacy = callbacks.privacyAction,
      navToHelp = callbacks.helpAction,
      navBack = { navigator.popBackStack() },
      hideActionBarBtnLabelChecked = viewModel.hideActionBarBtnLabel.collectAsState(initial = false),
      onHideActionBarBtnLabelChanged = viewModel.onHideActionBarBtnLabelChanged,

      receivePushChecked = viewModel.receivePush.collectAsState(initial = true),
      onReceivePushChanged = viewModel.onReceivePushChanged,

      wifiOnlyChecked = viewModel.wifiOnly.collectAsState(initial = true),
      onWifiOnlyChanged = viewModel.onWifiOnlyChanged,

      syncToGalleryChecked = viewModel.syncToGallery.collectAsState(initial = false),
      onSyncToGalleryChanged = viewModel.onSyncToGalleryChanged,

      blockAdsChecked = viewModel.blockAds.collectAsState(initial = true),
      onBlockAdsChanged = viewModel.onBlockAdsChanged,

      vpnChecked = viewModel.enabled.collectAsState(initial = false),
      onVpnChanged = { value ->
        scope.launch{
          // Only a value of true triggers the purchase check; any other value, false included,
          // goes straight to onEnabledChanged.
          if (value == true) {
            if(viewModel.isPurchased()) {
              viewModel.onEnabledChanged(value)
            } else {
              // When not purchased, the setting is left unchanged and the purchase screen opens
              // instead, so the switch keeps showing what enabled emits.
              callbacks.purchaseAction.invoke()
            }
          } else {
            viewModel.onEnabledChanged(value)
          }
        }
      },
      showHiddenMenu = showHiddenMenu,
      isEEAChecked = viewModel.isEEA.collectAsState(initial = false),
      onIsEEAChanged = viewModel.onIsEEAChanged,
      navToAdTest = callbacks.adTestAction,
      purchaseItems = purchases.value
    )
}
