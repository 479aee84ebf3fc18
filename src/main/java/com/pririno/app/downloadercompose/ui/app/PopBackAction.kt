package com.pririno.app.downloadercompose.ui.app

import e4.z_2

// kotlin.Function0<kotlin.Unit>
class PopBackAction(private val navigator: z_2) : () -> Unit {
  /**
   * Lets navigator.l() be passed wherever a () -> Unit callback is expected.
   */
  override operator fun invoke() {
    navigator.l()
  }
}
