/*
 * Adapts the callback-based Play BillingClient to suspend functions. Each query first waits in
 * assertClientIsReady until the client is ready, then wraps one async client call in a
 * continuation. Purchase updates come through the client's listener and are handed to
 * processPurchases on an IO supervisor scope. Billing flows run on the main dispatcher after an
 * analytics event is logged.
 */
package app.billing

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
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
import app.billing.data.BillingRepository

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
    /**
     * The SupervisorJob means a failed processPurchases job does not cancel its siblings or the
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val connectionState: MutableState<List<SkuDetails>> = mutableStateOf(emptyList())

    /**
     * Pending purchases are enabled on the client. The listener below receives every purchase
     * update, including those from flows started by launchBillingFlow.
     */
    val billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .enablePendingPurchases()
        .setListener { billingResult, purchases ->
            if (purchases != null) {
                // Processing is launched, not awaited, so the listener callback returns at once.
                scope.launch { processPurchases(purchases, this@PlayBillingApi) }
            }

            // This check is independent of the one above, so one callback can start both jobs.
            // When Play reports the item as already owned, the owned subscriptions are queried
            // again and processed.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                scope.launch { processPurchases(queryPurchases(BillingClient.SkuType.SUBS), this@PlayBillingApi) }
            }
        }
        .build()

    data class BillingException(val responseCode: Int) : Exception()

    /**
     * Connects to Play, syncs the subscriptions and loads the plans into connectionState.
     */
    suspend fun startConnection() = initPlayBilling()

    /**
     * Launch billing flow so user can choose one of the product.
     */
    suspend fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails): Int {
        // This can suspend indefinitely, retrying every 2 seconds until the client connects.
        assertClientIsReady()

        return withContext(Dispatchers.Main) {
            analytics.logEvent("iap_clk") {
                param(FirebaseAnalytics.Param.ITEM_NAME, skuDetails.sku)
            }

            // The returned code only reports whether the flow launched. The purchase outcome
            // arrives later through the client listener.
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()).responseCode
        }
    }

    /**
     * Make sure billing client is ready before accessing it.
     * If billing client is not connected, tries to connect every 2 seconds until it is.
     */
    private suspend fun assertClientIsReady() {
        while (true) {
            // An already ready client skips startConnection entirely.
            val connected = if (billingClient.isReady) {
                true
            } else {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            // The guard prevents a second resume, which would throw, when setup
                            // finishes and a disconnect also fires, or when the waiting coroutine
                            // was cancelled.
                            if (continuation.isActive) {
                                continuation.resume(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                            }
                        }

                        // A disconnect counts as a failed attempt, so the loop retries.
                        override fun onBillingServiceDisconnected() {
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                        }
                    })
                }
            }

            if (connected) return

            // The delay is cancellable, so cancelling the caller ends the retry loop. For example,
            // two failed setups followed by a success return after about 4 seconds plus connection
            // time.
            delay(2000)
        }
    }

    /**
     * Queries for In-app Purchases or Subscriptions that user has purchased.
     */
    internal suspend fun queryPurchases(skuType: String): List<Purchase> {
        assertClientIsReady()

        // suspendCoroutine is not cancellable, so the caller waits until the listener resumes the
        // continuation.
        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync(skuType, PurchasesResponseListener(continuation))
        }
    }

    /**
     * Query for SKU details of products you provided the SKU for from
     * Google Play Server.
     */
    internal suspend fun querySkuDetails(skuType: String, skuList: List<String>): List<SkuDetails> {
        assertClientIsReady()

        return suspendCoroutine { continuation ->
            val params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skuList)
                .build()

            // As with queryPurchases, the result depends entirely on SkuDetailsResponseListener
            // resuming the continuation.
            billingClient.querySkuDetailsAsync(params, SkuDetailsResponseListener(continuation))
        }
    }
}
