// Stand-in for com.android.billingclient.api.a (outside code): acknowledge purchase params.
package com.android.billingclient.api;

public class a {

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        public void b(String token) {
        }

        public a a() {
            return new a();
        }
    }
}
