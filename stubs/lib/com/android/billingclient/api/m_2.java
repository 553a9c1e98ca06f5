// Stand-in for com.android.billingclient.api.m_2 (outside code): sku details query params.
package com.android.billingclient.api;

import java.util.List;

public class m_2 {

    final List<String> skus;

    private m_2(List<String> skus) {
        this.skus = skus;
    }

    public static a c() {
        return new a();
    }

    public static class a {
        private List<String> skus;

        public void b(List<String> skus) {
            this.skus = skus;
        }

        public void c(String type) {
        }

        public m_2 a() {
            return new m_2(skus);
        }
    }
}
