/*
 * Declares the calls the shared screen code makes into the Android side of the app: premium and
 * banner state, saving, sharing and opening gallery images, analytics, wallpaper, stored button
 * colours, purchases, interstitial ads, progress bar and toast messages. Screens reach the
 * implementation through ScreenManager.getAndroidEventListener(). CharactersListScreen checks that
 * reference for null before showing the progress bar, while
 * AbstractScreen.removeNoAdsButtonIfPremium calls isPremium without that check.
 */
package com.jalbeza.app.tattoo_salon.listeners;

import com.jalbeza.app.tattoo_salon.Launcher;
import com.jalbeza.app.tattoo_salon.data.AndroidImageOpener;

public interface AndroidEventListener {
    public boolean isPremium();
    public boolean isBannerVisible();
    public int getBannerHeight();
    public void addPhotoToGallery(String imagePath, boolean sharePhoto, boolean shareFacebook, boolean saveAsJpg);
    public void sendAnalytics(String category, String action);
    public void closeBackgroundActivity();
    public AndroidImageOpener getGalleryOpener();
    public void setWallpaper();
    public void showWallpaperSettings();
    public void exit(Launcher launcher);
    public int getButtonSavedColor(int idx);
    public void setButtonColor(int idx, int color);
    /**
     * The OnPurchaseCompleted callback lets the caller supply work to run with the purchase flow.
     */
    public void launchPurchaseFlow(OnPurchaseCompleted onPurchaseCompleted);
    public String getSelectedImagePath();
    public void resetImagePath();
    public void sendAnalyticsEvent(String analytics);
    /**
     * The listener's startAction holds the caller's work that goes with the interstitial ad.
     */
    public void loadInterstitialWithAction(InterstitialAdActionListener interstitialAdActionListener);
    public void showProgressBar(boolean visibility, String message);
    public void shareApp();
    public void showToast(String message);
    public void shareToPublicGallery(String imagePath, String description);
}
