/*
 * Exposes app settings and purchase state to the settings UI. Each settings flow maps one field of
 * the single stream from observeSettings, and each toggle callback launches a repository update on
 * viewModelScope without changing any local state, so new values reach the UI only when that
 * stream emits again. Purchase checks run on the billing repository's dispatcher: the purchase
 * count through withContext, and the DAO's product list through flowOn.
 */
package com.pririno.app.downloadercompose.ui.appSetting

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingRepository
import app.billing.data.PurchaseItem
import app.download.Downloader
import app.download.NetworkChangeSuspendLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.setting.AppSettingItem
import app.setting.AppSettingRepository

/**
 * ViewModel for the App Settings screen.
 */
class AppSettingsViewModel(
    val appSettingRepository: AppSettingRepository,
    val billingRepository: BillingRepository,
    private val downloader: Downloader
) : ViewModel() {

    /**
     * Compose state that starts false; composables that read its value recompose when it changes.
     */
    val isPurchaseBusy = mutableStateOf(false)

    /** Whether the user currently has a purchase. */
    suspend fun isPurchased(): Boolean =
        withContext(billingRepository.dispatcher) { billingRepository.purchaseCount() } > 0

    // Consolidated settings state
    val settings: Flow<AppSettingItem> = appSettingRepository.observeSettings()

    // Derived UI state
    val hideActionBarBtnLabel = settings.map { it.hideActionBarBtnLabel }
    /**
     * Each flow reads the AppSettingItem field of its name (enabled reads vpn) and emits again on
     * every settings emission, even when its own field is unchanged.
     */
    val receivePush = settings.map { it.receivePush }
    val wifiOnly = settings.map { it.wifiOnly }
    val syncToGallery = settings.map { it.syncToGallery }
    val blockAds = settings.map { it.blockAds }
    val enabled = settings.map { it.vpn }
    val isEEA = settings.map { it.isEEA }

    /**
     * Fire-and-forget: the launched update is cancelled if viewModelScope is cleared first, and
     * the caller gets no result or error back.
     */
    val onIsEEAChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateIsEEA(checked) }
    }

    val onSyncToGalleryChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateSyncToGallery(checked) }
    }

    val onBlockAdsChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateBlockAds(checked) }
    }

    val onEnabledChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateEnabled(checked) }
    }

    val onHideActionBarBtnLabelChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateHideActionBarBtnLabel(checked) }
    }

    // ------------ Purchases ------------

    val products: Flow<List<PurchaseItem>> =
        billingRepository.purchaseDao.getAll().flowOn(billingRepository.dispatcher)

    /**
     * Follows the same launch pattern as the toggles above.
     */
    val onReceivePushChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateReceivePush(checked) }
    }

    /**
     * Two separate coroutines, so the setting write and the downloader call are not ordered
     * against each other. The downloader receives 2 when checked and 1 when unchecked.
     */
    val onWifiOnlyChanged: (Boolean) -> Unit = { checked ->
        viewModelScope.launch { appSettingRepository.updateWifiOnly(checked) }
        viewModelScope.launch { NetworkChangeSuspendLambda(downloader, if (checked) 2 else 1) }
    }
}
