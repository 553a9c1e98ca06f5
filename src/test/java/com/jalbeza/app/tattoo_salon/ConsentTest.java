/*
 * Robolectric tests that start the app at SplashActivity through the Device helper and check what
 * follows. One test checks that the consent screen appears in the EEA until it is accepted.
 * Another checks that a failed consent lookup still reaches the menu. The rest check that menu
 * clicks, screen taps and the share button leave the expected analytics lines and intents in the
 * device report. Waits of 3100 ms assume the splash finishes within that time.
 */
package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.camocode.android.ads.gdpr.GdprActivity;
import com.camocode.android.ads.gdpr.GdprHelper;
import com.jalbeza.app.tattoo_salon.activities.MenuActivity;
import com.jalbeza.app.tattoo_salon.activities.SplashActivity;
import com.jalbeza.app.tattoo_salon.device.Device;
import com.jalbeza.app.tattoo_salon.helpers.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces GdprHelper's consent lookup so the callback receives a failure immediately; the test
 * that uses it instruments the gdpr package so this shadow applies.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /** A consent lookup that fails. */
    @Implements(GdprHelper.class)
    public static class FailingLookup {
        @Implementation
        protected static void updateConsentStatus(Context context, GdprHelper.OnRequestConsentCallback callback) {
            callback.onFailedToUpdateConsentInfo("offline");
        }
    }

    /**
     * Steps at most 400 frames until the named screen shows, then asserts, so a screen that is
     * never reached fails with both names; the 500 ms wait lets it settle.
     */
    static void until(Device device, String screen) {
        for (int i = 0; i < 400 && !device.screen().equals(screen); i++) device.frame();
        assertEquals(screen, device.screen());
        device.waitMs(500);
    }

    /**
     * The German region qualifier sets up the EEA case that the test name refers to.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheConsentScreenShowsOnce() {
        Device device = new Device().start(SplashActivity.class);
        device.waitMs(3100);
        assertTrue(device.top() instanceof GdprActivity);
        // Leaving it with back shows the splash, then the consent screen again.
        device.back();
        device.waitMs(3100);
        assertTrue(device.top() instanceof GdprActivity);
        device.click("OK");
        device.waitMs(100);
        assertTrue(device.top() instanceof MenuActivity);

        // A second start after OK goes straight to the menu, which proves the consent was kept.
        device = new Device().start(SplashActivity.class);
        device.waitMs(3100);
        assertTrue(device.top() instanceof MenuActivity);
    }

    @Test
    @Config(qualifiers = "de-rDE", shadows = FailingLookup.class, instrumentedPackages = "com.camocode.android.ads.gdpr")
    public void aFailedLookupOpensTheMenu() {
        Device device = new Device().start(SplashActivity.class);
        device.waitMs(3100);
        // A failed lookup does not block the user; the menu opens as when consent is not needed.
        assertTrue(device.top() instanceof MenuActivity);
    }

    @Test
    public void menuClicksAndScreenTapsSendTheirEvents() {
        Device device = new Device().start(SplashActivity.class);
        device.waitMs(3100);
        device.click("buttonGallery");
        device.waitMs(300);
        assertEquals("GalleryScreen", device.screen());
        String log = device.report();
        assertTrue(log.contains("FirebaseAnalytics: select_content content_type=" + Analytics.LauncherClickGallery));
        // The gallery screen logs its own event in addition to the launcher button event.
        assertTrue(log.contains("FirebaseAnalytics: select_content content_type=open_local_gallery"));
        device.back();

        device.click("buttonStart");
        until(device, "MainMenuScreen");
        // The taps land on the create-tattoo button and then the animals category, as the events
        // checked below confirm.
        device.tap(360, 328);
        until(device, "TattooCategoriesScreen");
        device.tap(360, 300);
        until(device, "TattooListScreen");
        log = device.report();
        assertTrue(log.contains("FirebaseAnalytics: select_content content_type=" + Analytics.LauncherClickStart));
        assertTrue(log.contains("FirebaseAnalytics: select_content content_type=Menu click: create tattoo"));
        assertTrue(log.contains("FirebaseAnalytics: select_content content_type=Tattoo_Animals"));
    }

    @Test
    public void shareAppSendsTheTextAndLink() {
        Device device = new Device().start(SplashActivity.class);
        device.waitMs(3100);
        device.report();
        device.click("buttonShareApp");
        String log = device.report();
        assertTrue(log.contains("FirebaseAnalytics: share content_type=" + Analytics.AppShare));
        // Matches the share intent's string form: the action, the text type and the text extra
        // exactly as shareApp builds them.
        assertTrue(log.contains("act=android.intent.action.SEND typ=text/plain"));
        assertTrue(log.contains("android.intent.extra.TEXT=" + Analytics.ShareText + Analytics.ShareLink));
    }
}
