package app.billing

import android.text.TextUtils
import app.billingclient.AcknowledgeListener
import app.billingclient.AcknowledgeParams
import app.billingclient.ClientCallable
import app.billingclient.ClientRunnable
import app.billingreport.BillingLogEvents
import app.purchase.PurchaseHistoryRecord
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acknowledges each unacknowledged purchase, then stores every purchase. An acknowledgement
 * finishes asynchronously. On success it launches a row update in this scope.
 */
internal suspend fun CoroutineScope.processPurchases(
    purchases: List<Purchase>,
    billingApi: PlayBillingApi,
) {
    purchases.forEach { purchase ->
        if (!purchase.c.optBoolean("acknowledged", true)) {
            // A missing token throws and ends the call before anything is stored.
            val purchaseToken = purchase.a() ?: throw IllegalArgumentException("Purchase token must be set")
            val acknowledgePurchaseParams = AcknowledgeParams()
            acknowledgePurchaseParams.purchaseToken = purchaseToken
            val client = billingApi.client2
            val acknowledgeListener = AcknowledgeListener { billingResult ->
                if (billingResult.a == BillingResponseCode.OK) {
                    // Only an OK result updates the stored row. The update is launched in the
                    // caller's scope and is cancelled with it.
                    launch { acknowledgePurchase(billingApi, purchase) }
                }
            }
            // Acknowledge the purchase with the billing client, reporting each failure to the listener.
            if (!client.j()) {
                val result = com.android.billingclient.api.d_2.l
                client.f.log(BillingLogEvents.createFailureEvent(2, 3, result))
                acknowledgeListener.onAcknowledged(result)
                // Each early return moves on to the next purchase after the listener has seen the
                // failure.
                return@forEach
            }
            if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken)) {
                zzb.zzj("BillingClient", "Please provide a valid purchase token.")
                val result = com.android.billingclient.api.d_2.i
                client.f.log(BillingLogEvents.createFailureEvent(26, 3, result))
                acknowledgeListener.onAcknowledged(result)
                return@forEach
            }
            if (!client.l) {
                val result = com.android.billingclient.api.d_2.b
                client.f.log(BillingLogEvents.createFailureEvent(27, 3, result))
                acknowledgeListener.onAcknowledged(result)
                return@forEach
            }
            // A null return from client.o is reported through the listener with client.m()'s
            // result, like the checks above.
            if (client.o(
                    ClientCallable(client, acknowledgePurchaseParams, acknowledgeListener, 1),
                    30000L,
                    ClientRunnable(client, acknowledgeListener, 0),
                    client.k()
                ) == null
            ) {
                val result = client.m()
                client.f.log(BillingLogEvents.createFailureEvent(25, 3, result))
                acknowledgeListener.onAcknowledged(result)
            }
        }
    }

    val billingRepository = billingApi.billingRepository
    val purchaseHistoryRecords =
        purchases.map { purchase ->
            PurchaseHistoryRecord(
                orderId = purchase.c.optString("orderId").takeUnless { it.isNullOrEmpty() }!!,
                packageName = purchase.c.optString("packageName"),
                purchaseState = if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2,
                purchaseTime = purchase.c.optLong("purchaseTime"),
                purchaseToken = purchase.a(),
                signature = purchase.b,
                isAcknowledged = purchase.c.optBoolean("acknowledged", true),
                isAutoRenewing = purchase.c.optBoolean("autoRenewing"),
                productsStr = purchase.b().joinToString(","),
            )
        }
    // The insert runs on the repository's dispatcher, not on the caller's context.
    withContext(billingRepository.dispatcher) {
        billingRepository.purchaseDao.insertAll(purchaseHistoryRecords)
    }
}

internal suspend fun acknowledgePurchase(
    billingApi: PlayBillingApi,
    purchase: Purchase,
) {
    val billingRepository = billingApi.billingRepository
    // Reads orderId the same way processPurchases stores it, so the update matches that row.
    val orderId = purchase.c.optString("orderId").takeUnless { it.isNullOrEmpty() }!!
    withContext(billingRepository.dispatcher) {
        billingRepository.purchaseDao.updateAcknowledged(orderId, true)
    }
}
