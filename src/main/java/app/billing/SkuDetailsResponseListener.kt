package app.billing

import app.billingclient.SkuDetailsListener
import app.log.AppLogger
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.SkuDetails
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SkuDetailsResponseListener(
    private val continuation: Continuation<List<SkuDetails>>
) : SkuDetailsListener {
    override fun onSkuDetailsResponse(billingResult: com.android.billingclient.api.c_2, list: MutableList<SkuDetails>?) {
        // Logs -1 as the length when the list is null, so that case is told apart from an empty
        // list.
        AppLogger.tree.log(
            "querySkuList result: %d, len: %d",
            billingResult.a,
            list?.size ?: -1
        )
        if (billingResult.a != BillingResponseCode.OK) {
            continuation.resumeWithException(PlayBillingApi.BillingException(billingResult.a))
        } else {
            // A null list on OK resumes with an empty list, so callers never receive null.
            continuation.resume(list ?: listOf())
        }
    }
}
