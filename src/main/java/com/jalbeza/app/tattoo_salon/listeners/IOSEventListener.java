/*
 * Declares the iOS side's calls for sharing a file to Facebook, setting up and showing banner ads,
 * reading banner state and height, and showing interstitial ads.
 */
package com.jalbeza.app.tattoo_salon.listeners;

import com.badlogic.gdx.files.FileHandle;

public interface IOSEventListener {
    public void shareOnFacebook(FileHandle fileHandle);

    public void initAds();
    public void showBanner();
    public void hideBanner();
    public double getBannerHeight();
    public boolean isBannerVisible();

    public void showInterstitial();
    public void showInterstitialWithAction(InterstitialAdActionListener interstitialAdActionListener);
}
