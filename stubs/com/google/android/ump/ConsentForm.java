// Stand-in for the consent service: showing the form takes the user's choice at once. What the user
// agreed to is left where the app reads it (IABTCF_VendorConsents in its default preferences), as
// the one who runs the plug-in sets it.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        UserMessagingPlatform.getConsentInformation(activity).obtain();
        onDismissed.onConsentFormDismissed(null);
    }
}
