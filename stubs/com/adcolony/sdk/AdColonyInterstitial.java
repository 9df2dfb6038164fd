// Stand-in for the AdColony SDK: a filled ad expires an hour after it was filled, by SystemClock;
// show() logs the play under the tag "AdColony" and plays it through, rewarding a rewarded zone.
package com.adcolony.sdk;

import android.os.SystemClock;
import android.util.Log;

public class AdColonyInterstitial {
    static final long LIFETIME_MILLIS = 60 * 60 * 1000;

    private final String zoneID;
    private final long expiresAt = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;

    AdColonyInterstitial(String zoneID) {
        this.zoneID = zoneID;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expiresAt;
    }

    public boolean show() {
        Log.i("AdColony", "Played zone " + zoneID);
        if (AdColony.rewardedZones.contains(zoneID) && AdColony.getRewardListener() != null) {
            AdColony.getRewardListener().onReward(new AdColonyReward(true));
        }
        return true;
    }
}
