/*
 * Single-method callback holding an action to run alongside an interstitial ad.
 */
package com.jalbeza.app.tattoo_salon.listeners;

public interface InterstitialAdActionListener {
    public void startAction();
}
