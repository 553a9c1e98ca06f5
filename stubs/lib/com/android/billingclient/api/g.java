// Stand-in for com.android.billingclient.api.g (outside code): billing result; 0 is OK, 1 user cancelled.
package com.android.billingclient.api;

public class g {

    private final int code;

    public g(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
