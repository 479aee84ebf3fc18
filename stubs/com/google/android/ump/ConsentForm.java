// Stand-in for the Google User Messaging Platform (consent SDK), which no registry serves here:
// a loaded consent form. This stand-in never loads one, so show() only reports the dismissal.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
