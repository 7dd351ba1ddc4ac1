// Stand-in for Google User Messaging Platform consent (not served by the registry): answers as outside the EEA, no form to show.
package com.google.android.ump;

/** No form is ever shown; only its dismissal listener is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
