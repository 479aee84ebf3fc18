/*
 * Keeps offering the consent form while consent is still required. Each time the form is
 * dismissed, a fresh form is loaded and, if the status is still REQUIRED, shown with a new
 * listener of this class, so the cycle repeats until the status changes. Load errors are ignored.
 */
package com.pririno.app.applovin

import android.app.Activity

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import timber.log.Timber

class ConsentFormDismissListener(
    val activity: Activity,
    val consentInformation: ConsentInformation
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        Timber.d("try to load gdpr form")
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(activity, ConsentFormDismissListener(activity, consentInformation))
                }
            },
            { }
        )
    }
}
