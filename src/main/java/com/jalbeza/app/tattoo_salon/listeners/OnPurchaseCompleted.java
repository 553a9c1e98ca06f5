/*
 * Single-method callback holding work to run after a purchase.
 */
package com.jalbeza.app.tattoo_salon.listeners;

public interface OnPurchaseCompleted {
    public void postPurchaseAction();
}
