// Stand-in for the consent service: gives the app's one ConsentInformation, and loads the consent
// form where the information says that one is available.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        if (getConsentInformation(context).isConsentFormAvailable()) {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm());
        } else {
            onFailure.onConsentFormLoadFailure(new FormError("No consent form available"));
        }
    }
}
