package com.evsanex.android;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.evsanex.android.ad.AdManager;
import com.evsanex.android.ad.ConsentManager;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Does Unity's part for the tests: a new game Activity, with the plug-in's singletons made anew. */
public class UnityHost {

    /**
     * Starts the game, configures both ad networks as a game does, then asks for consent in the EEA,
     * outside it, or with no debug geography (null); vendorConsents is the user's answer on the form.
     */
    public static Activity askConsent(Boolean debugAsEU, String vendorConsents) throws Exception {
        // Clears both singletons through their private _share fields, so no adapters or consent
        // carry over from an earlier call.
        for (Class<?> single : new Class<?>[] {ConsentManager.class, AdManager.class}) {
            Field share = single.getDeclaredField("_share");
            share.setAccessible(true);
            share.set(null, null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Drops any consent state the UMP SDK kept from before.
        UserMessagingPlatform.getConsentInformation(activity).reset();
        giveVendorConsent(activity, vendorConsents);
        // Marks the second zone as rewarded, matching zoneID_2 below. The set is static and is
        // never cleared.
        AdColony.rewardedZones.add("reward-zone");
        AdManager ads = AdManager.Share();
        ads.SendGameObjectName("AdObject");
        ads.ConfigAdColony("adcolony-app", "video-zone", "reward-zone");
        ads.ConfigChartboost("chartboost-app", "signature", "1.0");
        if (debugAsEU != null) {
            // With null, the debug geography stays unset.
            ConsentManager.Share().ConsentDebugIsEU(debugAsEU);
        }
        ConsentManager.Share().RequestAdPrivacy();
        return activity;
    }

    /** What the user agreed to on the consent form: "0" for no vendor. */
    public static void giveVendorConsent(Activity activity, String vendorConsents) {
        // Writes the IAB TCF key into the default shared preferences, where a consent form stores
        // the user's answer.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("IABTCF_VendorConsents", vendorConsents).commit();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
