/*
 * Single-method callback for work that runs once remote configuration is fetched.
 */
package com.jalbeza.app.tattoo_salon.listeners;

public interface OnRemoteConfigFetch {
    public void remoteConfigFetched();
}
