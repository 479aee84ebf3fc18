/*
 * Gives the purchase screen its billing data: product details taken from the billing API's
 * connection state, stored purchases as a flow run on the repository's dispatcher, and a callback
 * that starts a purchase.
 */
package com.pririno.app.billing.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.PlayBillingApi
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.billing.data.BillingRepository
import app.billing.data.PurchaseItem

class PurchaseViewModel constructor(
    playBillingApi: PlayBillingApi,
    billingRepository: BillingRepository,
) : ViewModel() {
    val skuDetails: MutableState<List<SkuDetails>> = playBillingApi.connectionState
    val purchases: Flow<List<PurchaseItem>> = billingRepository.purchaseDao.getAll().flowOn(billingRepository.dispatcher)

    /**
     * The launch is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    val launchFlow: (Activity, SkuDetails) -> Unit = { activity, sku ->
        viewModelScope.launch {
            playBillingApi.launchBillingFlow(activity, sku)
        }
    }
}
