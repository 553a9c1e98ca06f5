// Stand-in for com.android.billingclient.api.e (outside code): billing client state listener.
package com.android.billingclient.api;

public interface e {
    void onBillingSetupFinished(g billingResult);

    void onBillingServiceDisconnected();
}
