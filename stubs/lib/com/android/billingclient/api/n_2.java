// Stand-in for com.android.billingclient.api.n_2 (outside code): sku details listener.
package com.android.billingclient.api;

import java.util.List;

public interface n_2 {
    void onSkuDetailsResponse(g billingResult, List<l_2> skuDetailsList);
}
