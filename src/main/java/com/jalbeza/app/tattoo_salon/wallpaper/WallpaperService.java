/*
 * Runs PainterWallpaper as a libGDX live wallpaper, passing this service in as its
 * AndroidEventListener. Most listener methods do nothing or return fixed defaults: 0 for sizes and
 * colours, false for flags and null for the gallery opener and image path. Code that calls them
 * through the listener must therefore accept those values. Only showWallpaperSettings acts, by
 * starting SplashActivity.
 */
package com.jalbeza.app.tattoo_salon.wallpaper;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.Launcher;
import com.jalbeza.app.tattoo_salon.PainterWallpaper;
import com.jalbeza.app.tattoo_salon.activities.SplashActivity;
import com.jalbeza.app.tattoo_salon.data.AndroidImageOpener;
import com.jalbeza.app.tattoo_salon.listeners.AndroidEventListener;
import com.jalbeza.app.tattoo_salon.listeners.InterstitialAdActionListener;
import com.jalbeza.app.tattoo_salon.listeners.OnPurchaseCompleted;

public class WallpaperService extends AndroidLiveWallpaperService implements Const, AndroidEventListener {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // Setup Wallpaper Service
        AndroidApplicationConfiguration androidApplicationConfiguration = new AndroidApplicationConfiguration();
        // Uses a default configuration; PainterWallpaper receives this service to reach the
        // listener methods below.
        initialize(new PainterWallpaper(this), androidApplicationConfiguration);
    }

    @Override
    public void addPhotoToGallery(String filePath, boolean sharePhoto, boolean shareFacebook, boolean saveAsJpg) {

    }

    @Override
    public void closeBackgroundActivity() {

    }

    @Override
    public void exit(Launcher launcher) {

    }

    @Override
    public int getBannerHeight() {
        // With a height of 0 and isBannerVisible false, no space is reserved for a banner.
        return 0;
    }

    @Override
    public int getButtonSavedColor(int buttonId) {
        return 0;
    }

    @Override
    public AndroidImageOpener getGalleryOpener() {
        // Callers get null here and from getSelectedImagePath, so they must check for it before
        // use.
        return null;
    }

    @Override
    public String getSelectedImagePath() {
        return null;
    }

    @Override
    public boolean isBannerVisible() {
        return false;
    }

    @Override
    public boolean isPremium() {
        // Always false, so premium-only paths never run inside the wallpaper.
        return false;
    }

    @Override
    public void launchPurchaseFlow(OnPurchaseCompleted onPurchaseCompleted) {

    }

    @Override
    public void loadInterstitialWithAction(InterstitialAdActionListener interstitialAdActionListener) {

    }

    @Override
    public void resetImagePath() {

    }

    @Override
    public void sendAnalytics(String category, String action) {

    }

    @Override
    public void sendAnalyticsEvent(String event) {

    }

    @Override
    public void setButtonColor(int buttonId, int rgba) {

    }

    @Override
    public void setWallpaper() {

    }

    @Override
    public void shareApp() {

    }

    @Override
    public void shareToPublicGallery(String filePath, String appName) {

    }

    @Override
    public void showProgressBar(boolean show, String text) {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showWallpaperSettings() {
        // Unlike the double tap in PainterWallpaperService, this adds no FromDesktop extra.
        // NEW_TASK is needed because the start comes from a service.
        Intent goLauncher = new Intent(getApplicationContext(), SplashActivity.class);
        goLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goLauncher);
    }
}
