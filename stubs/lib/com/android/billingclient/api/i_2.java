// Stand-in for com.android.billingclient.api.i_2 (outside code): consume listener.
package com.android.billingclient.api;

public interface i_2 {
    void onConsumeResponse(g billingResult, String purchaseToken);
}
