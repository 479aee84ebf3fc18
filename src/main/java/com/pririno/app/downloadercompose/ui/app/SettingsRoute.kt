package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.debugmenu.AppSettingScreen
import com.pririno.app.downloadercompose.ui.appSetting.AppSettingsViewModel
import e4.i_2
import e4.z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.evredor.AppNavActions
import app.setting.AppSettingItem

/**
 * Route for the app settings screen. The scope is passed in, not tied to this composition, and
 * runs the purchase-gated toggle below.
 */
class SettingsRoute(
  private val callbacks: AppNavActions,
  private val navigator: z_2,
  private val scope: CoroutineScope,
) {

  @Composable
  operator fun invoke(backstackEntry: i_2) {

    val viewModel = viewModel<AppSettingsViewModel>()

    // An empty AppSettingItem is shown until the settings flow first emits.
    val uiState = viewModel.settingsFlow.collectAsState(initial = AppSettingItem())
    val args = backstackEntry.d
    val selectedItem = args?.getString("selected")

    // The product list starts empty until products emits.
    val purchases = viewModel.products.collectAsState(initial = listOf())

    // Each setting pairs a state with its change callback; the collectAsState initial value is
    // what the screen shows before the first emission.
    AppSettingScreen(
      uiState = uiState,
      selectedSettingName = selectedItem,
      onLoadLocale = callbacks.localeAction,
      onLoadTheme = callbacks.themeAction,
      onLoadSearchEngine = callbacks.searchEngineAction,
      onLoadPrivacy = callbacks.privacyAction,
      onLoadHelp = callbacks.helpAction,
      backStackArgs = SavedArgsSupplierC(navigator),
      useBiometricSetting = viewModel.purchasedFlow.collectAsState(initial = false),
      onUseBiometricChanged = viewModel.onPurchasedChanged,

      useOpenGatedAppsSetting = viewModel.licensedFlow.collectAsState(initial = true),
      onOpenGatedAppsChanged = viewModel.onGatedChanged,

      useAppForPlayStoreOwnerSetting = viewModel.flaggedFlow.collectAsState(initial = true),
      onAppForPlayStoreOwnerChanged = viewModel.onActiveChanged,

      useOpenPlayStoreInReelSetting = viewModel.gatedFlow.collectAsState(initial = false),
      onOpenPlayStoreInReelChanged = viewModel.onFlaggedChanged,

      useOpenYouTubeInVideoSetting = viewModel.activeFlow.collectAsState(initial = true),
      onOpenYouTubeInVideoChanged = viewModel.onEnabledChanged,

      useIgnoreYouTubeShortsSetting = viewModel.enabledFlow.collectAsState(initial = false),
      onIgnoreYouTubeShortsChanged = { value ->
        scope.launch{
          // Switching on needs a purchase: without one the purchase action runs and the value is
          // not stored. Any other value is stored directly.
          if (value == true) {
            if(viewModel.isPurchased()) {
              viewModel.onNotifyChanged(value)
            } else {
              callbacks.purchaseAction.invoke()
            }
          } else {
            viewModel.onNotifyChanged(value)
          }
        }
      },
      busy = viewModel.busyState,
      takeScreenShot = viewModel.notifyFlow.collectAsState(initial = false),
      onTakeScreenShotChanged = viewModel.onLicensedChanged,
      adTest = callbacks.adTestAction,
      productId = purchases.value
    )
  }
}
