// Stand-in for com.android.billingclient.api.k_2 (outside code): purchases updated listener.
package com.android.billingclient.api;

import java.util.List;

public interface k_2 {
    void onPurchasesUpdated(g billingResult, List<j_2> purchases);
}
