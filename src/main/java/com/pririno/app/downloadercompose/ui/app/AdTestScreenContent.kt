package com.pririno.app.downloadercompose.ui.app

import app.adtest.AdTestScreen
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.ad_test.AdTestViewModel
import e4.z_2

@Composable
public fun AdTestScreenContent(navController: z_2): Unit {
    // Passes testAds from the view model and a close callback that calls l().
    AdTestScreen.show(viewModel<AdTestViewModel>().testAds, CloseNavAction(navController))
}
