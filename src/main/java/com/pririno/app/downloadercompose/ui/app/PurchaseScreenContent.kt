/*
 * Feeds PurchaseScreen with SKU details read from the view model's state, purchases collected from
 * its flow, the launch-flow action, the privacy action and a back action.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.android.billingclient.api.SkuDetails
import com.pririno.app.billing.ui.PurchaseViewModel
import androidx.navigation.NavHostController
import app.evredor.AppNavActions
import billing.ui.PurchaseScreen

@Composable
internal fun PurchaseRoute(callbacks: AppNavActions, navController: NavHostController) {
    val vm: PurchaseViewModel = viewModel()
    val sDetails: List<SkuDetails> = vm.skuDetails.value
    // Purchases start as an empty list until the flow first emits.
    val p = vm.purchases.collectAsState(emptyList()).value
    val f = vm.launchFlow
    val b = callbacks.privacyAction
    // The back callback discards the popBackStack() result to fit () -> Unit.
    val n = NavStateInvokeAction(navController)

    PurchaseScreen(true, sDetails, p, f, b, n)
}
