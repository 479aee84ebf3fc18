package app.billing

import app.billingclient.PurchasesListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PurchasesResponseListener(
    private val continuation: Continuation<List<Purchase>>,
) : PurchasesListener {
    override fun onPurchasesResponse(
        billingResult: com.android.billingclient.api.c_2,
        purchases: List<Purchase>,
    ) {
        // Any non-OK code fails the suspended call with a BillingException carrying that code. OK
        // resumes with the purchases, which may be empty.
        if (billingResult.a != BillingResponseCode.OK) {
            continuation.resumeWithException(PlayBillingApi.BillingException(billingResult.a))
        } else {
            continuation.resume(purchases)
        }
    }
}
