// Stand-in for the AdColony SDK: the ad network can't be reached here, so a zone given to configure
// is filled at once and its ads play through without showing anything.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    // Which zones are rewarded is the network's own setting; the example and the tests fill it.
    public static final Set<String> rewardedZones = new HashSet<>();

    private static AdColonyAppOptions appOptions;
    private static Set<String> zones = new HashSet<>();
    private static AdColonyRewardListener rewardListener;

    /**
     * The activity and app ID are ignored here, unlike AdColony, which needs the app ID to fetch
     * ads.
     */
    public static void configure(Activity activity, AdColonyAppOptions options, String appID, String... zoneIDs) {
        appOptions = options;
        zones = new HashSet<>(Arrays.asList(zoneIDs));
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    public static void setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneID, AdColonyInterstitialListener listener) {
        if (zones.contains(zoneID)) {
            listener.onRequestFilled(new AdColonyInterstitial(zoneID));
        } else {
            listener.onRequestNotFilled(new AdColonyZone());
        }
    }
}
