package com.pririno.app.downloadercompose.ui.app

import app.adtest.AdTestScreen
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.ad_test.AdTestViewModel
import androidx.navigation.NavHostController

@Composable
public fun AdTestScreenContent(navController: NavHostController): Unit {
    // Passes testAds from the view model and a close callback that calls l().
    AdTestScreen.show(viewModel<AdTestViewModel>().testAds, CloseNavAction(navController))
}
