package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.help.HelpViewModel
import e4.z_2
import app.help.HelpScreen

@Composable
fun HelpScreenContent(navController: z_2) {

    // Only showListener from the view model reaches HelpScreen, plus a back callback.
    HelpScreen.show(
        viewModel<HelpViewModel>().showListener,
        NavStateAction(navController)
    )
}
