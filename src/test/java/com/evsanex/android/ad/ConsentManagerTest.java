/*
 * Checks ConsentManager's result in each consent case: whether the user is in the EEA, whether ads
 * may be personalized, and that both ad adapters exist once consent is settled. Each request goes
 * through UnityHost, which makes a fresh Activity and fresh singletons, so every request in a test
 * starts anew.
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.evsanex.android.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    /**
     * The latest Activity from requestConsent, kept so a test can read or change its shared
     * preferences.
     */
    Activity activity;

    ConsentManager requestConsent(Boolean debugAsEU, String vendorConsents) throws Exception {
        activity = UnityHost.askConsent(debugAsEU, vendorConsents);
        return ConsentManager.Share();
    }

    void assertSetUp(ConsentManager consent, boolean isUserEU, boolean isPersonalizedAd) {
        assertEquals(isUserEU, consent.IsUserEU());
        assertEquals(isPersonalizedAd, consent.IsPersonalizedAd());
        assertTrue(consent.IsInitialized());
        assertNotNull(AdManager.Share().adColony);
        assertNotNull(AdManager.Share().chartboost);
    }

    @Test
    public void userInTheEeaChoosesOnTheForm() throws Exception {
        // In the EEA, vendor consent "1" gives personalized ads and "0" gives non-personalized
        // ones. The result is also saved under AdConsentState.
        ConsentManager consent = requestConsent(true, "1");
        assertSetUp(consent, true, true);

        consent = requestConsent(true, "0");
        assertSetUp(consent, true, false);
        SharedPreferences saved = activity.getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("isUserEU", false));
        assertFalse(saved.getBoolean("isPersonalizedAd", true));

        // A longer string of zeros is also expected to mean no consent.
        assertSetUp(requestConsent(true, "0000"), true, false);
    }

    @Test
    public void userOutsideTheEeaGetsPersonalizedAds() throws Exception {
        assertSetUp(requestConsent(false, "0"), false, true);
    }

    @Test
    public void noAnswerFromTheServiceUsesTheSavedValuesOrTheDefaults() throws Exception {
        // With no debug geography, the defaults are expected: outside the EEA, with personalized
        // ads.
        assertSetUp(requestConsent(null, "1"), false, true);

        // Values saved under AdConsentState are then expected to win over those defaults when the
        // same singleton asks again.
        activity.getSharedPreferences("AdConsentState", Context.MODE_PRIVATE).edit()
                .putBoolean("isUserEU", true).putBoolean("isPersonalizedAd", false).commit();
        ConsentManager consent = ConsentManager.Share();
        consent.RequestAdPrivacy();
        assertSetUp(consent, true, false);
    }

    @Test
    public void changePrivacyReachesTheNetworksAlreadyMade() throws Exception {
        ConsentManager consent = requestConsent(true, "0");
        AdColonyAdapter adColony = AdManager.Share().adColony;
        ChartboostAdapter chartboost = AdManager.Share().chartboost;

        // The saved answer changes, and ChangePrivacy must update both values and the networks'
        // privacy while keeping the same adapter objects.
        UnityHost.giveVendorConsent(activity, "1");
        consent.ChangePrivacy();

        assertSetUp(consent, true, true);
        assertSame(adColony, AdManager.Share().adColony);
        assertSame(chartboost, AdManager.Share().chartboost);
        AdManagerTest.assertPrivacy(true, "1", GDPR.GDPR_CONSENT.BEHAVIORAL);
    }
}
