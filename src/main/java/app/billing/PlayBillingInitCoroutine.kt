/*
 * Sets up subscription billing in a suspending call: it queries the subscription purchases, runs
 * billingRepository.init only when that list is empty, then stores the subscription SKU details in
 * connectionState.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import timber.log.Timber

internal suspend fun PlayBillingApi.initPlayBilling() {
    Timber.i("PlayBillingApi init")
    try {
        val purchases = queryPurchases(BillingClient.SkuType.SUBS)

        Timber.i("PlayBillingApi queryPurchases: %s", purchases)
        if (purchases.isEmpty()) billingRepository.init()

        // 查询列表
        connectionState.value = querySkuDetails(
            BillingClient.SkuType.SUBS,
            PlayBillingApi.SUBSCRIPTION_SKUS
        )
    } catch (e: Exception) {
        // Any failure is logged and dropped, so the caller never sees an exception.
        Timber.e(e, "PlayBillingApi init get ex:")
    }
}
