package app.billing

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import n7.BillingRepository
import pk.c0_2

/**
 * Wrapper for BillingClient to use Coroutines.
 */
class PlayBillingApi(context: Context, val billingRepository: BillingRepository,) {
    companion object {
        val SUBSCRIPTION_SKUS: List<String> = listOf(
            "vpndownloader.a.sub.vip.p1w",
            "vpndownloader.a.sub.vip.p1m.nofreetrial",
            "vpndownloader.a.sub.vip.p1y",
        )
    }

    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val connectionState: MutableState<Any> = mutableStateOf(c0_2.b)

    val billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .enablePendingPurchases()
        .setListener { billingResult, purchases ->
            if (purchases != null) {
                scope.launch { billingRepository.saveSubscriptions(purchases.filter { it.isAcknowledged }) }
            }

            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                scope.launch { queryPurchases(BillingClient.SkuType.SUBS) }
            }
        }
        .build()

    data class BillingException(val responseCode: Int) : Exception()

    /**
     * Launch billing flow so user can choose one of the product.
     */
    suspend fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails): Int {
        assertClientIsReady()

        return withContext(Dispatchers.Main) {
            analytics.logEvent("iap_clk") {
                param(FirebaseAnalytics.Param.ITEM_NAME, skuDetails.sku)
            }

            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()).responseCode
        }
    }

    /**
     * Make sure billing client is ready before accessing it.
     * If billing client is not connected, tries to connect every 2 seconds until it is.
     */
    private suspend fun assertClientIsReady() {
        while (true) {
            val connected = if (billingClient.isReady) {
                true
            } else {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (continuation.isActive) {
                                continuation.resume(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                            }
                        }

                        override fun onBillingServiceDisconnected() {
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                        }
                    })
                }
            }

            if (connected) return

            delay(2000)
        }
    }

    /**
     * Queries for In-app Purchases or Subscriptions that user has purchased.
     */
    private suspend fun queryPurchases(skuType: String): Any {
        assertClientIsReady()

        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync(skuType) { billingResult, purchases ->
                val result: Any = when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> purchases
                    else -> billingResult.responseCode
                }
                continuation.resume(result)
            }
        }
    }

    /**
     * Query for SKU details of products you provided the SKU for from
     * Google Play Server.
     */
    private suspend fun querySkuDetails(skuType: String, skuList: List<String>): Any {
        assertClientIsReady()

        return suspendCoroutine { continuation ->
            val params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skuList)
                .build()

            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                val result: Any = when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> skuDetailsList ?: emptyList<SkuDetails>()
                    else -> billingResult.responseCode
                }
                continuation.resume(result)
            }
        }
    }
}
