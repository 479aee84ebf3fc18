/*
 * Shows the help screen with HelpViewModel's showListener and a back callback that pops the back
 * stack and returns whether it did.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.help.HelpViewModel
import androidx.navigation.NavHostController
import app.help.HelpScreen

@Composable
fun HelpRoute(navController: NavHostController) {

    HelpScreen(
        viewModel<HelpViewModel>().showListener,
        NavStateAction(navController)
    )
}
