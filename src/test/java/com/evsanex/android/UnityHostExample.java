package com.evsanex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adcolony.sdk.AdColony;
import com.android.billingclient.api.BillingClient;
import com.evsanex.android.ad.AdManager;
import com.evsanex.android.ad.ConsentManager;
import com.evsanex.android.device.IapManager;
import com.evsanex.android.device.ShareManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part and no more: starts the game's Activity, then calls the plug-in as the game's
 * scripts do. Unity's messages are printed under the tag "Unity". Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playTheGame() throws Exception {
        // Prints every log line to standard output, so the run shows what the game would receive.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any plug-in call, as Unity sets it before the game's scripts run.
        UnityPlayer.currentActivity = activity;

        // Ads: the networks' own setting, then what the game configures before consent is asked.
        AdColony.rewardedZones.add("reward-zone");
        AdManager ads = AdManager.Share();
        ads.SendGameObjectName("AdManager");
        ads.ConfigAdColony("adcolony-app", "video-zone", "reward-zone");
        ads.ConfigChartboost("chartboost-app", "signature", "4.0");

        // Consent in the EEA; the user agrees to the vendors on the form.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("IABTCF_VendorConsents", "1").commit();
        // The debug geography is set before RequestAdPrivacy so that the request uses it.
        ConsentManager.Share().ConsentDebugIsEU(true);
        ConsentManager.Share().RequestAdPrivacy();

        // The adapters exist only once consent is asked, so these calls come after
        // RequestAdPrivacy. Each load comes before its show.
        ads.adColony.loadVideo();
        ads.adColony.showVideo();
        ads.adColony.loadRewardVideo();
        ads.adColony.playReward();
        ads.chartboost.loadFullScreenAd();
        ads.chartboost.showFullScreenAd();
        ads.chartboost.loadRewardAd();
        ads.chartboost.playRewardVideo();

        // In-app purchases: the store's catalog, then the game's products. Nobody pays here.
        BillingClient.catalog.put("coins_100", "$0.99");
        BillingClient.catalog.put("remove_ads", "$2.99");
        IapManager iap = new IapManager();
        iap.SendGameObjectName("IapManager");
        iap.ConfigKey("coins_100", true);
        iap.ConfigKey("remove_ads", false);
        iap.LoadIapManager();
        iap.LoadPrices();
        System.out.println("Prices: " + iap.GetPrice(0) + ", " + iap.GetPrice(1));
        // No payNextFlow came first, so the billing stub ends this purchase canceled.
        iap.PurchaseItem(0);

        // Share a screenshot.
        File image = new File(activity.getCacheDir(), "screenshot.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a few bytes so the file exists before it is shared.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ShareManager.ShareImage(image.getPath());
        // ShareImage starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("Shared: " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
