package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

// kotlin.Function0<kotlin.Unit>
class PopBackAction(private val navigator: NavHostController) : () -> Unit {
  /**
   * Lets navigator.popBackStack() be passed wherever a () -> Unit callback is expected.
   */
  override operator fun invoke() {
    navigator.popBackStack()
  }
}
