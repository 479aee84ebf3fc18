/*
 * Turns the billing library's SKU-details callback into a coroutine result. Each response is
 * logged with its code and list size, -1 standing for a null list. A non-OK code resumes the
 * continuation with a BillingException; an OK code resumes it with the list, or an empty list when
 * it is null.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.SkuDetails
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import timber.log.Timber

internal class SkuDetailsResponseListener(
    private val continuation: Continuation<List<SkuDetails>>
) : com.android.billingclient.api.SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
        Timber.d(
            "querySkuList result: %d, len: %d",
            billingResult.responseCode,
            list?.size ?: -1
        )
        if (billingResult.responseCode != BillingResponseCode.OK) {
            continuation.resumeWithException(PlayBillingApi.BillingException(billingResult.responseCode))
        } else {
            continuation.resume(list ?: listOf())
        }
    }
}
