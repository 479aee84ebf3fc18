package app.billing.data

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The stored Play purchases. Suspend calls run on dispatcher.
 */
class BillingRepository(
    val purchaseDao: PurchaseDao,
    val dispatcher: CoroutineDispatcher,
) {
    /** The purchase table, as the activity reads it. */
    val dataSource: PurchaseDao get() = purchaseDao

    val ioDispatcher: CoroutineDispatcher get() = dispatcher

    /**
     * Stores the purchases Play reported, replacing rows with the same orderId.
     */
    suspend fun saveSubscriptions(purchases: List<Purchase>) = withContext(dispatcher) {
        purchaseDao.insertAll(purchases.map { purchase ->
            PurchaseItem(
                orderId = purchase.orderId,
                packageName = purchase.packageName,
                purchaseState = purchase.purchaseState,
                purchaseTime = purchase.purchaseTime,
                purchaseToken = purchase.purchaseToken,
                signature = purchase.signature,
                isAcknowledged = purchase.isAcknowledged,
                isAutoRenewing = purchase.isAutoRenewing,
                skus = purchase.skus.joinToString(","),
            )
        })
    }

    /**
     * Play holds no purchase for this user: the stored ones are dropped.
     */
    suspend fun init() = withContext(dispatcher) {
        purchaseDao.deleteAll()
    }

    suspend fun purchaseCount(): Int = withContext(dispatcher) {
        purchaseDao.count()
    }
}
