package app.billing

import com.android.billingclient.api.BillingClient

internal suspend fun PlayBillingApi.initPlayBilling() {
    AppLogger.info("PlayBillingApi init")
    try {
        val purchases = queryPurchases(BillingClient.SkuType.SUBS)

        AppLogger.info("PlayBillingApi queryPurchases: %s", purchases)
        // The repository is initialised only when no subscription purchases come back.
        if (purchases.isEmpty()) billingRepository.init()

        // 查询列表
        connectionState.value = querySkuDetails(
            BillingClient.SkuType.SUBS,
            PlayBillingApi.SUBSCRIPTION_SKUS
        )
    } catch (e: Exception) {
        // Failures are only logged, so connectionState keeps its previous value.
        AppLogger.error(e, "PlayBillingApi init get ex:")
    }
}
