/*
 * Handles the reply to a native-ad load request. On success it sends a second, report request and
 * hands that reply to NativeAdReportCallback. On failure it passes a reason to a(...) on
 * adController.a()'s result.
 */
package app.ads.nativead

import android.app.Activity
import com.ironsource.i9_2
import com.ironsource.u6_2

class NativeAdLoadCallback(
  private val adController: i9_2,
  private val activity: Activity,
) : com.ironsource.sdk.controller.k_2.a_2 {

  override fun a(controllerResponse: com.ironsource.sdk.controller.f_2.a_2) {
    if (controllerResponse.d() == null) {
      adController.a()?.a("failed to load native ad: missing params") ?: return
    } else {
      if (true == controllerResponse.d().optBoolean("success", false)) {
        // Builds the report request from the payload and the activity using adController.c and
        // adController.d; the a().h() value of this result is kept for the report step.
        val reportRequestResponse = u6_2.a_2(
          adController.c, adController.d
        ).a(activity, controllerResponse.d())
        val adData =
          reportRequestResponse.a().h()
        val reportName = "nativeAd.loadReport.${adController.a}"
        val reportController = com.ironsource.sdk.controller.f_2.c_2(
          adController.a,
          reportName,
          reportRequestResponse.b(),
        )

        // adData is passed along so the report callback can deliver it only after the report also
        // succeeds.
        adController.b.a(reportController, NativeAdReportCallback(adController, adData))
      } else {
        val reason =
          controllerResponse.d().optString("reason", "failed to load native ad: unexpected error")
        adController.a()?.a(reason) ?: return
      }
    }
  }
}
