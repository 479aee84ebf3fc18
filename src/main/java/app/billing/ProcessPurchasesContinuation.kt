/*
 * Acknowledges any unacknowledged purchases through the billing client and records every purchase
 * in the local purchase table. Acknowledgement is asynchronous: only on an OK response does the
 * listener launch acknowledgePurchase in the receiver scope, which marks the stored row
 * acknowledged by order id. Stored rows keep isAcknowledged as it was when processPurchases was
 * called.
 */
package app.billing

import app.billing.data.PurchaseItem
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.processPurchases(
    purchases: List<Purchase>,
    billingApi: PlayBillingApi,
) {
    purchases.forEach { purchase ->
        if (!purchase.isAcknowledged) {
            // A null token throws before this purchase's request is sent, abandoning the remaining
            // purchases and the database insert.
            val purchaseToken = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            val client = billingApi.billingClient
            val acknowledgeListener = AcknowledgePurchaseResponseListener { billingResult ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    launch { acknowledgePurchase(billingApi, purchase) }
                }
            }
            // Acknowledge the purchase with the billing client; a client that is not ready, a
            // blank token or a service error reaches the listener as a non-OK result.
            client.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener)
        }
    }

    val billingRepository = billingApi.billingRepository
    // A null or empty orderId fails the !! with NullPointerException, so no rows are inserted;
    // skus are joined with commas, e.g. ["a", "b"] becomes "a,b".
    val purchaseHistoryRecords =
        purchases.map { purchase ->
            PurchaseItem(
                orderId = purchase.orderId.takeUnless { it.isNullOrEmpty() }!!,
                packageName = purchase.packageName,
                purchaseState = purchase.purchaseState,
                purchaseTime = purchase.purchaseTime,
                purchaseToken = purchase.purchaseToken,
                signature = purchase.signature,
                isAcknowledged = purchase.isAcknowledged,
                isAutoRenewing = purchase.isAutoRenewing,
                skus = purchase.skus.joinToString(","),
            )
        }
    withContext(billingRepository.dispatcher) {
        billingRepository.purchaseDao.insertAll(purchaseHistoryRecords)
    }
}

/**
 * Called from the acknowledge listener; applies the same non-empty orderId rule and sets the
 * acknowledged flag on the stored row, on the repository dispatcher.
 */
internal suspend fun acknowledgePurchase(
    billingApi: PlayBillingApi,
    purchase: Purchase,
) {
    val billingRepository = billingApi.billingRepository
    val orderId = purchase.orderId.takeUnless { it.isNullOrEmpty() }!!
    withContext(billingRepository.dispatcher) {
        billingRepository.purchaseDao.updateAcknowledged(orderId, true)
    }
}
