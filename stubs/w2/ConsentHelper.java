// Stand-in for the consent service: gives the app's one ConsentInformation, and loads the consent
// form where the information says that one is available.
package w2;

import android.content.Context;

public class ConsentHelper {
    public interface LoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface LoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, LoadSuccessListener onSuccess, LoadFailureListener onFailure) {
        if (getConsentInformation(context).isConsentFormAvailable()) {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm());
        } else {
            onFailure.onConsentFormLoadFailure(new FormError("No consent form available"));
        }
    }
}
