// Stand-in for the Google User Messaging Platform (consent SDK), which no registry serves here:
// the error a consent form operation reports.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
