// Stand-in for com.android.billingclient.api.h_2 (outside code): consume params.
package com.android.billingclient.api;

public class h_2 {

    final String token;

    private h_2(String token) {
        this.token = token;
    }

    public static a b() {
        return new a();
    }

    public static class a {
        private String token;

        public void b(String token) {
            this.token = token;
        }

        public h_2 a() {
            return new h_2(token);
        }
    }
}
