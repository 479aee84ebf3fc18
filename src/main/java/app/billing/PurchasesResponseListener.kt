/*
 * Bridges the billing library's purchase-query callback to a suspended coroutine: a non-OK code
 * resumes the continuation with a BillingException carrying that code, an OK code resumes it with
 * the purchases. The callback must come at most once, as a continuation resumes only once.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PurchasesResponseListener(
    private val continuation: Continuation<List<Purchase>>,
) : com.android.billingclient.api.PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>,
    ) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            continuation.resumeWithException(PlayBillingApi.BillingException(billingResult.responseCode))
        } else {
            continuation.resume(purchases)
        }
    }
}
