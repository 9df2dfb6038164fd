/*
 * Decides, through Google's User Messaging Platform, whether the user is treated as in the EEA and
 * whether ads may be personalized, then starts the ad network setup. RequestAdPrivacy starts the
 * chain. It requests a consent info update, loads the consent form when one is available and
 * branches on the consent status. When consent is required it shows the form on the UI thread and
 * rereads the status after the form is dismissed. The branches end in FinishedSetup, in
 * NetworkError, or, once already initialized, in AdManager's ChangePrivacy. The decided flags are
 * stored in the "AdConsentState" preferences and read back when the consent service or form cannot
 * be reached.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evsanex.android.device.DebugLog;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class ConsentManager {

    /**
     * Set once ad network setup has been triggered; ObtainedConsentState reads it to tell the
     * first setup from a later consent change.
     */
    private boolean isInitialized;
    /**
     * The getters and NetworkError's log read these outcome flags, and SaveCurrentVaule persists
     * both together.
     */
    private boolean isUserEU;
    private boolean isPersonalizedAd;

    /**
     * Set only by ConsentDebugIsEU and read only when RequestAdPrivacy builds its request
     * parameters.
     */
    private boolean debugEnable;
    private boolean debugAsEU;
    /**
     * Assigned in RequestAdPrivacy; ChangePrivacy and the form callbacks dereference it, so
     * RequestAdPrivacy must run before ChangePrivacy.
     */
    private ConsentInformation consentInformation;
    private ConsentRequestParameters params;
    private ConsentForm form;
    private static ConsentManager _share;
    /**
     * Hashed test device ID added to the debug settings; the forced debug geography only applies
     * on devices listed this way.
     */
    public static String testDeviceID = "F0167016E0DFA2E086C647A956B979F1";

    /**
     * Creates the one shared instance on the first call; other code reaches the manager through
     * this.
     */
    public static ConsentManager Share() {
        if (_share == null) {
            _share = new ConsentManager();
        }
        return _share;
    }

    private Activity currentActivity(){
        return UnityPlayer.currentActivity;
    }

    /**
     * Clears the stored consent and requests it again. Because isInitialized is already true, an
     * OBTAINED result then goes to AdManager's ChangePrivacy instead of a second setup.
     */
    public void ChangePrivacy(){
        DebugLog.print("Reset Privacy");
        consentInformation.reset();
        RequestAdPrivacy();
    }




    /**
     * Only records the choice; it takes effect on the next RequestAdPrivacy, which rebuilds its
     * parameters.
     */
    public void ConsentDebugIsEU(boolean isEU){
        debugEnable = true;
        debugAsEU = isEU;
    }


    /**
     * Builds debug settings that make the consent service act as if the device were inside the EEA
     * (true) or outside it (false).
     */
    ConsentDebugSettings DebugGeographyIsEU(boolean isEU) {

        ConsentDebugSettings.Builder builder;
        if (isEU) {
            DebugLog.print("Debug as EU Location");
            builder = new ConsentDebugSettings.Builder(currentActivity()).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);

        } else {
            DebugLog.print("Debug as NOT EU Location");
            builder = new ConsentDebugSettings.Builder(currentActivity()).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);

        }

        return builder.addTestDeviceHashedId(testDeviceID).build();
    }

    void FailToReceiveConsentInformation(){

        // A failed consent info update falls back to the stored outcome.
        DebugLog.print("Fail to receive consent information");
        NetworkError();

    }

    void FinishedSetup(){

        // Saving before setup lets a later launch that hits NetworkError reuse this outcome;
        // isInitialized is set last.
        SaveCurrentVaule();
        AdManager.Share().SetupAdNetwork();
        isInitialized = true;
    }

    public boolean IsInitialized(){
        return isInitialized;
    }

    public boolean IsPersonalizedAd(){
        return isPersonalizedAd;
    }

    public boolean IsUserEU(){
        return isUserEU;
    }


    void LoadForm(){

        UserMessagingPlatform.loadConsentForm(
                currentActivity(),
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                        form = consentForm;
                        switch (consentInformation.getConsentStatus()) {
                            // An unknown status is handled like refused consent: an EU user with
                            // non-personalized ads.
                            case ConsentInformation.ConsentStatus.UNKNOWN:
                                DebugLog.print("UnkownConsentStatus");
                                isUserEU = true;
                                DebugLog.print("Use NonPersonal Ad");
                                isPersonalizedAd = false;
                                FinishedSetup();
                                break;
                            case ConsentInformation.ConsentStatus.OBTAINED:
                                ObtainedConsentState();
                                break;
                            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                                NotRequiredToGetConsent();
                                break;
                            case ConsentInformation.ConsentStatus.REQUIRED:
                                DebugLog.print("Open Consent From");
                                // The show call is posted through runSafelyOnUiThread, so it runs
                                // on the UI thread and any exception it throws is printed.
                                runSafelyOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        form.show(currentActivity(),
                                            new ConsentForm.OnConsentFormDismissedListener() {
                                                @Override
                                                public void onConsentFormDismissed(FormError loadAndShowError) {
                                                    // The status is reread after dismissal. Anything but
                                                    // OBTAINED, including a dismissal with an error,
                                                    // falls back to EU with non-personalized ads; the
                                                    // error argument is not read.
                                                    if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED){
                                                        ObtainedConsentState();
                                                    }
                                                    else {
                                                        isUserEU = true;
                                                        isPersonalizedAd = false;
                                                        DebugLog.print("Use NonPersonal Ad");
                                                        FinishedSetup();
                                                    }
                                                }
                                            });
                                    }
                                });

                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A form load failure is handled like a network error, so the stored
                        // values are used.
                        NetworkError();
                    }
                }
        );
    }

    void LoadSavedValue(){

        // Uses the same file as SaveCurrentVaule. The defaults apply when nothing was saved: a
        // first launch with no connection gives not-EU and personalized ads.
        SharedPreferences shardPref = currentActivity().getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
        isUserEU = shardPref.getBoolean("isUserEU", false);
        isPersonalizedAd = shardPref.getBoolean("isPersonalizedAd", true);
    }

    void NetworkError(){

        // Unlike FinishedSetup, this saves nothing, since the values just came from storage.
        LoadSavedValue();
        DebugLog.print("Use saved constent value");
        DebugLog.print(String.format("%s,%s", isUserEU?"isEU":"NotEU", isPersonalizedAd?"Personal Ad" : "non-Personal Ad"));
        AdManager.Share().SetupAdNetwork();
        isInitialized = true;
    }

    /**
     * Reached for NOT_REQUIRED status and when no consent form is available.
     */
    void NotRequiredToGetConsent(){
        DebugLog.print("Not EU user NotRequireConsent");
        isUserEU = false;
        isPersonalizedAd = true;
        FinishedSetup();
    }

    void ObtainedConsentState(){

        isUserEU = true;
        String packageName = currentActivity().getPackageName();
        // IAB TCF keys live in the default preferences file, named from the package name plus
        // "_preferences"; IABTCF_VendorConsents holds one '0' or '1' per vendor.
        SharedPreferences sharedPref = currentActivity().getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        // Ads are personalized if any vendor has consent: "0010" gives true, while "000" or the
        // missing-key default "0" gives false.
        isPersonalizedAd = sharedPref.getString("IABTCF_VendorConsents", "0").contains("1");
        DebugLog.print(isPersonalizedAd?"EA user ObtainedConsentState : Use Personal Ad" : "EA user ObtainedConsentState : Use NonPersonal Ad");
        // If already initialized, this is a later consent change, as after ChangePrivacy, so the
        // new outcome is saved and passed to AdManager instead of repeating setup.
        if(isInitialized){
            SaveCurrentVaule();
            AdManager.Share().ChangePrivacy();
        }
        else {
            FinishedSetup();
        }
    }

    public void RequestAdPrivacy(){

        // The parameters are rebuilt on every call, so a ConsentDebugIsEU call made since the last
        // request applies.
        if(debugEnable){

            params = new ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(DebugGeographyIsEU(debugAsEU))
                    .build();
        }
        else {
            params = new ConsentRequestParameters.Builder()
                    .build();
        }


        // Assigned before the update request because the success callback reads this field.
        consentInformation = UserMessagingPlatform.getConsentInformation(currentActivity());

        consentInformation.requestConsentInfoUpdate(
                currentActivity(),
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {

                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        // No available form means no consent is needed, which is handled the same
                        // as NOT_REQUIRED.
                        if (consentInformation.isConsentFormAvailable()) {
                            DebugLog.print("Load Consent From");
                            LoadForm();
                        } else {
                            NotRequiredToGetConsent();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        FailToReceiveConsentInformation();
                    }
                });
    }

    void SaveCurrentVaule(){

        SharedPreferences sharedPref = currentActivity().getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isUserEU", isUserEU);
        editor.putBoolean("isPersonalizedAd", isPersonalizedAd);
        // apply writes in the background, so the values reach disk after this returns.
        editor.apply();
    }

    /**
     * Runs the task on the Unity activity's UI thread; an exception inside is printed and dropped,
     * so it never reaches the caller.
     */
    protected void runSafelyOnUiThread(final Runnable runnerFunc) {
        currentActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    runnerFunc.run();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
