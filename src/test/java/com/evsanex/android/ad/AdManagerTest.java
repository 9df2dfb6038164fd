/*
 * Checks both ad adapters against the stub SDKs after UnityHost has asked for consent, which
 * resets the singletons first. Results are read from log tags: each play under "AdColony" or
 * "Chartboost", and the game's messages under "Unity", in order.
 */
package com.evsanex.android.ad;

import static com.evsanex.android.UnityHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyReward;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.evsanex.android.UnityHost;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void adColonyVideoIsShownOnceAfterLoading() throws Exception {
        // false puts the user outside the EEA and "1" is the saved vendor consent, so both
        // adapters exist afterwards.
        UnityHost.askConsent(false, "1");
        AdColonyAdapter adColony = AdManager.Share().adColony;

        adColony.loadVideo();
        assertTrue(adColony.isVideoAvailable());
        adColony.showVideo();

        // The shown ad is used up, so another load is needed before the next show.
        assertFalse(adColony.isVideoAvailable());
        assertEquals(List.of("Played zone video-zone"), logs("AdColony"));
    }

    @Test
    public void adColonyRewardVideoReportsEachOutcome() throws Exception {
        UnityHost.askConsent(false, "1");
        AdColonyAdapter adColony = AdManager.Share().adColony;

        adColony.loadRewardVideo();
        assertTrue(adColony.isRewardAvailable());
        // First outcome: reward-zone is a rewarded zone in the stub, so playing it calls the
        // listener with a successful reward, and GetReward is expected.
        adColony.playReward();
        adColony.loadRewardVideo();
        // Second outcome: a failed reward sent straight to the listener, expected as
        // IncompleteReward.
        AdColony.getRewardListener().onReward(new AdColonyReward(false));
        // Advances the clock by one hour, exactly the stub ad's lifetime, and the stub treats
        // elapsed time greater than or equal to the expiry as expired. The reward ad loaded above
        // is therefore expired by the next play, and NoReward is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        adColony.playReward();

        assertEquals(List.of("AdObject.GetReward()", "AdObject.IncompleteReward()", "AdObject.NoReward()"),
                logs("Unity"));
    }

    @Test
    public void chartboostFullScreenAdIsShownOnceAfterCaching() throws Exception {
        UnityHost.askConsent(false, "1");
        ChartboostAdapter chartboost = AdManager.Share().chartboost;

        chartboost.loadFullScreenAd();
        assertTrue(chartboost.isFullScreenAdAvailable());
        chartboost.showFullScreenAd();
        assertFalse(chartboost.isFullScreenAdAvailable());

        // An ad that the SDK already holds is available at once, with no cache call-back.
        chartboost.loadFullScreenAd();
        ChartboostAdapter again = new ChartboostAdapter(AdManager.Share(), "chartboost-app", "signature", "1.0");
        again.loadFullScreenAd();
        assertTrue(again.isFullScreenAdAvailable());
        again.showFullScreenAd();

        // One line per show: the first adapter's and then again's, both at the Home Screen
        // location.
        assertEquals(List.of("Showed interstitial Home Screen", "Showed interstitial Home Screen"),
                logs("Chartboost"));
    }

    @Test
    public void chartboostRewardVideoReportsEachOutcome() throws Exception {
        UnityHost.askConsent(false, "1");
        ChartboostAdapter chartboost = AdManager.Share().chartboost;

        chartboost.loadRewardAd();
        assertTrue(chartboost.isRewardAdAvailable());
        // Closing the reward video before it is played counts as an incomplete view, so
        // IncompleteReward comes first. Then a full play gives GetReward, and a play with nothing
        // left loaded gives NoReward.
        Chartboost.getDelegate().didCloseRewardedVideo("IAP Store");
        chartboost.playRewardVideo();
        chartboost.playRewardVideo();

        assertEquals(List.of("AdObject.IncompleteReward()", "AdObject.GetReward()", "AdObject.NoReward()"),
                logs("Unity"));
    }

    @Test
    public void privacyReachesEachNetwork() throws Exception {
        // Three rounds, each with fresh singletons: EEA with vendor consent, EEA without, and
        // outside the EEA. Outside the EEA, AdColony gets no consent string and Chartboost still
        // gets BEHAVIORAL.
        UnityHost.askConsent(true, "1");
        assertPrivacy(true, "1", GDPR.GDPR_CONSENT.BEHAVIORAL);

        UnityHost.askConsent(true, "0");
        assertPrivacy(true, "0", GDPR.GDPR_CONSENT.NON_BEHAVIORAL);

        UnityHost.askConsent(false, "0");
        assertPrivacy(false, null, GDPR.GDPR_CONSENT.BEHAVIORAL);
    }

    /**
     * Reads what the adapters handed to the stub SDKs: AdColony's GDPR flag and consent string,
     * and Chartboost's data-use consent.
     */
    static void assertPrivacy(boolean gdprRequired, String consent, GDPR.GDPR_CONSENT chartboostConsent) {
        AdColonyAppOptions options = AdColony.getAppOptions();
        assertEquals(gdprRequired, options.getPrivacyFrameworkRequired("GDPR"));
        assertEquals(consent, options.getPrivacyConsentString("GDPR"));
        assertEquals(chartboostConsent, Chartboost.getDataUseConsent().getConsent());
    }
}
