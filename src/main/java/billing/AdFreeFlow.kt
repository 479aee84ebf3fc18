package billing

import app.billing.data.PurchaseItem
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits true while any stored purchase is in the purchased state (the app is then ad-free), false
 * otherwise; every emission of the purchase list is mapped, repeats included.
 */
class AdFreeFlow(private val flow: Flow<List<PurchaseItem>>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect { purchases ->
      collector.emit(purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
    }
  }
}
