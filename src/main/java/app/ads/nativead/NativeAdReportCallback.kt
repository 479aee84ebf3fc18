/*
 * Handles the reply to the report request sent by NativeAdLoadCallback. Success delivers the
 * stored adData through a(adData); a missing payload or a failure passes a reason string to a(...)
 * instead.
 */
package app.ads.nativead

import com.ironsource.i9_2
import com.ironsource.u6_2

class NativeAdReportCallback(
  private val adController: i9_2,
  private val adData: u6_2,
) : com.ironsource.sdk.controller.k_2.a_2 {

  override fun a(controllerResponse: com.ironsource.sdk.controller.f_2.a_2) {
    if (controllerResponse.d() == null) {
      adController.a()?.a("failed to load native ad: missing report params") ?: return
    } else {
      if (true == controllerResponse.d().optBoolean("success", false)) {
        adController.a()?.a(adData)
      } else {
        // If the payload has no "reason" key, the generic load-failure text is used.
        val reason =
          controllerResponse.d().optString("reason", "failed to load native ad: unexpected error")
        adController.a()?.a(reason) ?: return
      }
    }
  }
}
