/*
 * Checks the app's purchase and ad hooks under Robolectric. A purchase attempt that the store
 * answers without payment must leave the app unpaid. Purchases then fed straight to BillingManager
 * count only when their signature verifies against an RSA key the test generates and injects.
 * Security.verifyPurchase is also checked on its own, an interstitial request must run its action,
 * and a shadowed store whose setup fails must call no listener method. A single key pair, created
 * in the static block, signs data in every test, and reflection reaches the fields and methods the
 * tests need.
 */
package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.g;
import com.android.billingclient.api.j_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalbeza.app.tattoo_salon.device.Device;
import com.jalbeza.app.tattoo_salon.helpers.Preferences;
import com.jalbeza.app.tattoo_salon.iab.BillingManager;
import com.jalbeza.app.tattoo_salon.iab.Security;
import com.jalbeza.app.tattoo_salon.screens.AbstractScreen;
import com.jalbeza.app.tattoo_salon.ui.SettingsUI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** A store whose connection fails. */
    @Implements(c.class)
    public static class FailingStore {
        /**
         * Replaces j on the shadowed class so it calls the listener back at once with a g built
         * from 3; the last test reads 3 back as the response code.
         */
        @Implementation
        protected void j(e listener) {
            listener.onBillingSetupFinished(new g(3));
        }
    }

    /**
     * Generated once when the class loads and shared by all tests.
     */
    private static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception ex) {
            // A static initializer cannot throw checked exceptions, so they are wrapped.
            throw new IllegalStateException(ex);
        }
    }

    private static String sign(String data) throws Exception {
        // SHA1withRSA over UTF-8 bytes, then Base64, is the form signatureCheck shows
        // Security.verifyPurchase accepts.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean shows(Actor actor, String text) {
        if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
        // Searches Groups depth first for a Label whose text matches exactly.
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) if (shows(child, text)) return true;
        return false;
    }

    private static boolean noAdsRow(Device device) throws Exception {
        // Reads the current screen's settingsWindow through AbstractScreen, where the field is
        // declared.
        return shows(((SettingsUI) field(AbstractScreen.class, device.game().getScreen(), "settingsWindow")).getActor(), "No Ads");
    }

    @Test
    public void noAdsStaysUnpaidUntilTheStoreHandsASignedPurchase() throws Exception {
        Device device = new Device().start(AndroidLauncher.class);
        AndroidLauncher host = (AndroidLauncher) device.top();
        ConsentTest.until(device, "MainMenuScreen");
        device.tap(360, 328);
        ConsentTest.until(device, "TattooCategoriesScreen");
        device.tap(360, 300);
        ConsentTest.until(device, "TattooListScreen");
        device.tap(360, 490);
        ConsentTest.until(device, "CreateTattooScreen");
        device.tap(625, 1212);
        device.waitMs(400);
        device.tap(300, 410);
        device.waitMs(800);
        // The store answered: the user cancelled, nothing is paid.
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream().anyMatch(i -> i.msg.equals("onPurchasesUpdated result: 1")));
        assertFalse(host.isPremium());
        assertTrue(noAdsRow(device));

        // The store hands over a purchase of the app's product, signed with the test's key.
        BillingManager billing = (BillingManager) field(AndroidLauncher.class, host, "billingManager");
        Field key = BillingManager.class.getDeclaredField("mBase64EncodedPublicKey");
        key.setAccessible(true);
        // Swaps in the test's public key so purchases signed here can verify.
        key.set(billing, Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()));
        Method sku = AndroidLauncher.class.getDeclaredMethod("sku");
        sku.setAccessible(true);
        // The product id comes from the host's own sku method, so the purchase matches the app's
        // product.
        String json = new JSONObject().put("productId", sku.invoke(host)).put("purchaseToken", "token").toString();
        String signature = sign(json);

        // This signature covers the JSON plus a space, so it fails verification and nothing
        // changes.
        billing.onPurchasesUpdated(new g(0), Collections.singletonList(new j_2(json, sign(json + " "))));
        device.waitMs(100);
        assertFalse(host.isPremium());
        assertTrue(noAdsRow(device));

        billing.onPurchasesUpdated(new g(0), Collections.singletonList(new j_2(json, signature)));
        device.waitMs(100);
        // The valid signature stores Premium in the preferences and removes the No Ads row.
        assertTrue(Preferences.getBoolean(host, Preferences.Keys.Premium, false));
        assertFalse(noAdsRow(device));
    }

    @Test
    public void interstitialRunsTheActionOnceAndNoBannerShows() {
        Device device = new Device().start(AndroidLauncher.class);
        AndroidLauncher host = (AndroidLauncher) device.top();
        // A one-element array lets the lambda change the count.
        final int[] runs = {0};
        host.loadInterstitialWithAction(() -> runs[0]++);
        device.waitMs(200);
        assertEquals(1, runs[0]);
        assertFalse(host.isBannerVisible());
        assertEquals(0, host.getBannerHeight());
    }

    @Test
    public void signatureCheck() throws Exception {
        String publicKey = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
        String data = "{\"productId\":\"p\"}";
        assertTrue(Security.verifyPurchase(publicKey, data, sign(data)));
        // Changed data, or a signature of changed data, must both fail.
        assertFalse(Security.verifyPurchase(publicKey, data + " ", sign(data)));
        assertFalse(Security.verifyPurchase(publicKey, data, sign(data + " ")));
    }

    @Test
    @Config(shadows = FailingStore.class, instrumentedPackages = "com.android.billingclient.api")
    public void setupFailureDropsTheRequest() {
        final List<String> calls = new ArrayList<>();
        // The proxy listener records the name of every method called on it.
        BillingManager billing = new BillingManager(Robolectric.buildActivity(Activity.class).setup().get(), "key",
                (BillingManager.BillingUpdatesListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{BillingManager.BillingUpdatesListener.class}, (p, m, a) -> calls.add(m.getName())));
        billing.queryPurchases();
        // Running the main looper's queued tasks lets any posted callback happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, billing.getBillingClientResponseCode());
        // No listener method was called after the failed setup.
        assertEquals(Collections.emptyList(), calls);
    }
}
