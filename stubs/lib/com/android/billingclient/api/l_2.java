// Stand-in for com.android.billingclient.api.l_2 (outside code): sku details.
package com.android.billingclient.api;

public class l_2 {

    private final String sku;

    l_2(String sku) {
        this.sku = sku;
    }
}
