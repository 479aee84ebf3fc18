package com.pririno.app.billing.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.PlayBillingApi
import com.android.billingclient.api.SkuDetails
import k0.z0_2
import kotlinx.coroutines.launch
import nl.f_2
import nl.h_2
import purchase.BillingRepository
import purchase.PurchaseItem

class PurchaseViewModel constructor(
    playBillingApi: PlayBillingApi,
    billingRepository: BillingRepository,
) : ViewModel() {
    val skuDetails: z0_2<List<SkuDetails>> = playBillingApi.connectionState
    /**
     * Built from the full purchase list in the DAO and the repository's dispatcher.
     */
    val purchases: f_2<List<PurchaseItem>> = h_2.n(billingRepository.purchaseDao.getAll(), billingRepository.dispatcher)

    /**
     * Runs in viewModelScope, so a flow still being started is cancelled when the ViewModel is
     * cleared.
     */
    val launchBillingFlow: (Activity, SkuDetails) -> Unit = { activity, sku ->
        viewModelScope.launch {
            playBillingApi.launchBillingFlow(activity, sku)
        }
    }
}
