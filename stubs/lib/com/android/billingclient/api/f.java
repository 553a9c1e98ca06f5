// Stand-in for com.android.billingclient.api.f (outside code): billing flow params.
package com.android.billingclient.api;

public class f {

    public static a e() {
        return new a();
    }

    public static class a {
        public void b(l_2 skuDetails) {
        }

        public f a() {
            return new f();
        }
    }
}
