// Stand-in for com.camocode.android.ads.AdsManager (outside code): ads that serve nothing.
package com.camocode.android.ads;

import android.app.Activity;

public class AdsManager {

    public AdsManager(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /** No interstitial fills, so the action runs straight away, once. */
    public void loadInterstitialWithAction(Activity activity, Runnable action) {
        if (action != null) action.run();
    }

    public boolean isBannerVisible() {
        return false;
    }

    public int getBannerHeight() {
        return 0;
    }
}
