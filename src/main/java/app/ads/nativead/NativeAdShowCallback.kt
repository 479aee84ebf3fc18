/*
 * Handles the reply to a native-ad show request in the same way as the click handler. Success
 * calls a() on adController.a()'s result; a missing payload or a failure is only logged.
 */
package app.ads.nativead

import com.ironsource.i9_2
import com.ironsource.sdk.utils.Logger

class NativeAdShowCallback(
  private val adController: i9_2,
) : com.ironsource.sdk.controller.k_2.a_2 {

  override fun a(controllerResponse: com.ironsource.sdk.controller.f_2.a_2) {
    if (controllerResponse.d() == null) {
      Logger.i(adController.e, "failed to handle show on native ad: missing params")
      return
    }

    if (true == controllerResponse.d().optBoolean("success", false)) {
      adController.a()?.a()
    } else {
      // If no "reason" is given, generic text is logged.
      val reason = controllerResponse.d().optString("reason", "unexpected error")
      Logger.i(adController.e, "failed to handle show on native ad: $reason")
    }
  }
}
