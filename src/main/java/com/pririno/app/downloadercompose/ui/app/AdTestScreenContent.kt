package com.pririno.app.downloadercompose.ui.app

import app.adtest.showAdTestScreen
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.ad_test.AdTestViewModel
import androidx.navigation.NavHostController

@Composable
public fun AdTestRoute(navController: NavHostController): Unit {
    // Passes testAds from the view model and a close callback that calls
    // navController.popBackStack().
    showAdTestScreen(viewModel<AdTestViewModel>().testAds, CloseNavAction(navController))
}
