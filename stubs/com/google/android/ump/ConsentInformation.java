// Stand-in for the consent service: there is no consent server here, so the device is placed by
// the debug geography of the request, and without one the update fails.
package com.google.android.ump;

import android.app.Activity;

/**
 * REQUIRED and NOT_REQUIRED are 1 and 2 here, the reverse of the UMP SDK; listeners run before the
 * update call returns, where the SDK calls them later.
 */
public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int REQUIRED = 1;
        int NOT_REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;
    private boolean userChose;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        ConsentDebugSettings debugSettings = params.getConsentDebugSettings();
        if (debugSettings == null) {
            onFailure.onConsentInfoUpdateFailure(new FormError("No consent server to place this device"));
            return;
        }
        formAvailable = debugSettings.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        if (formAvailable) {
            consentStatus = userChose ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        } else {
            consentStatus = ConsentStatus.NOT_REQUIRED;
        }
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    void obtain() {
        userChose = true;
        consentStatus = ConsentStatus.OBTAINED;
    }

    public void reset() {
        userChose = false;
        formAvailable = false;
        consentStatus = ConsentStatus.UNKNOWN;
    }
}
