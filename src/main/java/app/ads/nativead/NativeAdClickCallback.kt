/*
 * Handles the reply to a native-ad click request. A missing payload or a failed result is only
 * logged under adController.e; on success it calls b() on whatever adController.a() returns, if
 * that is non-null.
 */
package app.ads.nativead

import com.ironsource.i9_2
import com.ironsource.sdk.utils.Logger

class NativeAdClickCallback(
  private val adController: i9_2,
) : com.ironsource.sdk.controller.k_2.a_2 {

  override fun a(controllerResponse: com.ironsource.sdk.controller.f_2.a_2) {
    if (controllerResponse.d() == null) {
      Logger.i(adController.e, "failed to handle click on native ad: missing params")
      return
    }

    // A missing or non-boolean "success" key counts as failure, because optBoolean falls back to
    // false.
    if (true == controllerResponse.d().optBoolean("success", false)) {
      adController.a()?.b()
    } else {
      val reason = controllerResponse.d().optString("reason", "unexpected error")
      Logger.i(adController.e, "failed to handle click on native ad: $reason")
    }
  }
}
