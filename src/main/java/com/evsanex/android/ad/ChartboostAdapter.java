/*
 * Wraps the Chartboost SDK with fixed locations, "Home Screen" for interstitials and "IAP Store"
 * for rewarded video. The constructor sets data-use consent, starts the SDK and turns off auto
 * caching, so ads are cached only when the load methods ask. A delegate raises the cached flags
 * and tracks whether the rewarded video was watched to the end. When that video closes, the
 * delegate reports getReward or incompleteReward to AdManager.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

public class ChartboostAdapter {
    public AdManager callBackDevice;
    private boolean isLoadedFullscreenAd = false;
    private boolean isLoadedRewardAd = false;
    /**
     * Set when a rewarded video completes and reset whenever a new one is cached.
     */
    private boolean isViewComplete = false;


    Activity currentActivity(){
        return UnityPlayer.currentActivity;
    }

    public ChartboostAdapter(AdManager _callBackDevice, String appID, String appSignature, String frameworkVersion){
        callBackDevice = _callBackDevice;
        // Consent is recorded before startWithAppId is called.
        UpdatePrivacy();
        Chartboost.startWithAppId(currentActivity().getApplicationContext(),appID,appSignature);
        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, frameworkVersion);
        // With auto caching off, a load call is needed before every show.
        Chartboost.setAutoCacheAds(false);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                isLoadedFullscreenAd = true;
                DebugLog.print("Chartboost Ad available");
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                isLoadedRewardAd = true;
                // Resetting here keeps an earlier completion from counting for the next video.
                isViewComplete = false;
                DebugLog.print("Chartboost Reward available");
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                DebugLog.print("Chartboost Completed Reward");
                isViewComplete = true;
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                // Closing without a completion event counts as incomplete.
                if(isViewComplete){
                    callBackDevice.getReward();
                }else{
                    callBackDevice.incompleteReward();
                }
            }
        });


    }

    public void UpdatePrivacy(){
        if(ConsentManager.Share().IsUserEU()){
            if(ConsentManager.Share().IsPersonalizedAd()){
                DebugLog.print("Chartboost use personalized ad");
                Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
            }else{
                DebugLog.print("Chartboost use non-personalized ad");
                Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            }
        }else{
            // Users outside the EU always get BEHAVIORAL consent; only EU users can get
            // NON_BEHAVIORAL.
            Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        }
    }

    public void loadFullScreenAd(){
        // An ad that is already cached sets the flag at once. Otherwise the flag stays false until
        // didCacheInterstitial fires.
        if(Chartboost.hasInterstitial("Home Screen") == false){
            isLoadedFullscreenAd = false;
            Chartboost.cacheInterstitial("Home Screen");
        }else{
            isLoadedFullscreenAd = true;
        }
    }

    public boolean isFullScreenAdAvailable(){
        return isLoadedFullscreenAd;
    }

    public void showFullScreenAd(){
        // Does nothing when no interstitial is cached.
        if(Chartboost.hasInterstitial("Home Screen")){
            isLoadedFullscreenAd = false;
            Chartboost.showInterstitial("Home Screen");
            DebugLog.print("Chartboost Ad Show");
        }
    }

    public void loadRewardAd(){
        if(Chartboost.hasRewardedVideo("IAP Store") == false){
            isLoadedRewardAd = false;
            Chartboost.cacheRewardedVideo("IAP Store");
        }else{
            isLoadedRewardAd = true;
        }
    }

    public boolean isRewardAdAvailable(){
        return isLoadedRewardAd;
    }

    public void playRewardVideo(){
        if(Chartboost.hasRewardedVideo("IAP Store")){
            isLoadedRewardAd = false;
            Chartboost.showRewardedVideo("IAP Store");
            DebugLog.print("Chartboost RewardAd Show");
        }else {
            callBackDevice.noReward();
        }
    }
}
