// Stand-in for the Chartboost SDK: the ad network can't be reached here, so caching a location
// fills it at once, and showing an ad logs it under the tag "Chartboost" and plays it through.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Privacy.model.GDPR;

import java.util.HashSet;
import java.util.Set;

/**
 * Delegate calls run synchronously inside the cache and show calls, where the SDK reports them
 * later after network work; a rewarded video always completes, with a fixed reward of 1 instead of
 * the amount configured for the app.
 */
public class Chartboost {
    public enum CBFramework { CBFrameworkUnity }

    private static String appID;
    private static String appSignature;
    private static CBFramework framework;
    private static String frameworkVersion;
    private static boolean autoCacheAds = true;
    private static ChartboostDelegate delegate;
    private static GDPR dataUseConsent;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Context context, String _appID, String _appSignature) {
        appID = _appID;
        appSignature = _appSignature;
    }

    public static void setFramework(CBFramework _framework, String version) {
        framework = _framework;
        frameworkVersion = version;
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void setDelegate(ChartboostDelegate _delegate) {
        delegate = _delegate;
    }

    public static GDPR getDataUseConsent() {
        return dataUseConsent;
    }

    public static void addDataUseConsent(Context context, GDPR consent) {
        dataUseConsent = consent;
    }

    public static void cacheInterstitial(String location) {
        interstitials.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (interstitials.remove(location)) {
            Log.i("Chartboost", "Showed interstitial " + location);
            if (autoCacheAds) {
                cacheInterstitial(location);
            }
        }
    }

    public static void cacheRewardedVideo(String location) {
        rewardedVideos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (rewardedVideos.remove(location)) {
            Log.i("Chartboost", "Showed rewarded video " + location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
            if (autoCacheAds) {
                cacheRewardedVideo(location);
            }
        }
    }
}
