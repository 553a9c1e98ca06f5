// Stand-in for com.android.billingclient.api.b (outside code): acknowledge purchase listener.
package com.android.billingclient.api;

public interface b {
    void onAcknowledgePurchaseResponse(g billingResult);
}
