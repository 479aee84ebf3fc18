/*
 * Turns the billing client's setup callbacks into the result of a suspended coroutine: the first
 * callback to arrive resumes it with true only for an OK response code, and with false for any
 * other code or a disconnect.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 实现 BillingClientStateListener 并通过回调连续获取结果
 */
class BillingSetupListener(
    private val continuation: CancellableContinuation<Boolean>
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The continuation can be resumed only once, and isActive is false after that, so a
        // disconnect after setup finished does not resume it a second time.
        if (continuation.isActive) {
            continuation.resume(value = billingResult.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }

    override fun onBillingServiceDisconnected() {
        if (continuation.isActive) {
            continuation.resume(value = false)
        }
    }
}
