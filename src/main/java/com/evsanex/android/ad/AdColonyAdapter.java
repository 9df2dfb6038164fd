/*
 * Wraps the AdColony SDK for two zones, the first for plain interstitial video and the second for
 * rewarded video. The constructor configures the SDK with GDPR options from ConsentManager and
 * registers one reward listener that reports to AdManager. Each load method requests an ad only
 * when none is held or the held one has expired. The fill callback stores the ad and raises a
 * flag, which the availability methods return. The show methods clear both, so callers must load
 * again before the next show.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

public class AdColonyAdapter {
    private AdManager callBackDevice;

    /**
     * Both zones are passed to AdColony.configure in the constructor, so later requests use these
     * same ids.
     */
    private String zoneID_1;
    private String zoneID_2;

    private AdColonyInterstitial videoAd;
    /**
     * Becomes true only in the fill callback; it is cleared when a reload starts and on every
     * show.
     */
    private boolean isVideoLoaded =  false;
    private AdColonyInterstitial rewardAd;
    private boolean isRewardLoaded =   false;

    Activity currentActivity(){
        return UnityPlayer.currentActivity;
    }

    AdColonyAppOptions CreateOption(){
        AdColonyAppOptions option = new AdColonyAppOptions();
        return ConfigPrivacy(option);
    }

    /**
     * For EU users GDPR is marked required, with consent string "1" for personalized ads and "0"
     * otherwise; for others it is marked not required. It returns the same options object it was
     * given.
     */
    AdColonyAppOptions ConfigPrivacy(AdColonyAppOptions option){
        if(ConsentManager.Share().IsUserEU()){
            option.setPrivacyFrameworkRequired("GDPR",true).setPrivacyConsentString("GDPR",ConsentManager.Share().IsPersonalizedAd() ? "1" : "0");
        }else{
            option.setPrivacyFrameworkRequired("GDPR",false);
        }
        return  option;
    }

    public void UpdatePrivacy(){
        // If the SDK reports no current options, nothing is reapplied.
        AdColonyAppOptions option =  AdColony.getAppOptions();
        if(option != null){
            AdColony.setAppOptions(ConfigPrivacy(option));
        }
    }

    public AdColonyAdapter(AdManager _callBackDevice, String appID, String _zoneID_1, String _zoneID_2){
        this.callBackDevice = _callBackDevice;
        zoneID_1 = _zoneID_1;
        zoneID_2 = _zoneID_2;
        AdColony.configure(currentActivity(), CreateOption(), appID, _zoneID_1, _zoneID_2);

        // The listener is set on the SDK as a whole. A successful reward calls getReward, and any
        // other outcome calls incompleteReward.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                if(adColonyReward.success()){
                    callBackDevice.getReward();
                }else{
                    callBackDevice.incompleteReward();
                }
            }
        });
    }

    public void loadVideo(){
        // A held ad that has not expired is kept, with no new request. An expired one is dropped
        // first, so the flag stays false until a new fill arrives.
        if (videoAd == null || videoAd.isExpired() == true) {
            videoAd = null;
            isVideoLoaded = false;
            AdColony.requestInterstitial(zoneID_1, new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                    isVideoLoaded = true;
                    videoAd = adColonyInterstitial;
                    DebugLog.print("AdColony Video Available");
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    // The flag stays false, so isVideoAvailable keeps reporting no video.
                    super.onRequestNotFilled(zone);
                    DebugLog.print("AdColony Video Not Available");
                }
            });
        }

    }

    public void showVideo(){
        DebugLog.print("Video show");
        // The flag and the reference are cleared even when the ad had expired and was not shown.
        isVideoLoaded = false;
        if(videoAd.isExpired() == false){
            videoAd.show();
        }
        videoAd = null;
    }

    public boolean isVideoAvailable() {
        return isVideoLoaded;
    }

    public void loadRewardVideo(){
        if (rewardAd == null || rewardAd.isExpired() == true) {
            rewardAd = null;
            isRewardLoaded = false;
            AdColony.requestInterstitial(zoneID_2, new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                    isRewardLoaded = true;
                    rewardAd = adColonyInterstitial;
                    DebugLog.print("AdColony Reward Video Available");
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    super.onRequestNotFilled(zone);
                    DebugLog.print("AdColony Reward Video Not Available");
                }
            });
        }

    }

    public void playReward(){
        DebugLog.print("Get Reward");
        isRewardLoaded = false;
        // An expired ad is reported through noReward, because the reward listener will not fire
        // for an ad that is never shown.
        if(rewardAd.isExpired() == false){
            rewardAd.show();
        }else {
            callBackDevice.noReward();
        }
        rewardAd = null;
    }

    public boolean isRewardAvailable() {
        return isRewardLoaded;
    }
}
