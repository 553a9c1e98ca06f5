// Stand-in for com.android.billingclient.api.j_2 (outside code): a purchase, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class j_2 {

    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public j_2(String originalJson, String signature) throws JSONException {
        this.json = originalJson;
        this.signature = signature;
        this.parsed = new JSONObject(originalJson);
    }

    public String a() {
        return json;
    }

    public String b() {
        return parsed.optString("purchaseToken");
    }

    public String c() {
        return signature;
    }

    public String d() {
        return parsed.optString("productId");
    }

    /** Purchases result: the list and the response code. */
    public static class a {
        private final int code;
        private final List<j_2> list;

        a(int code, List<j_2> list) {
            this.code = code;
            this.list = list;
        }

        public List<j_2> b() {
            return list;
        }

        public int c() {
            return code;
        }
    }
}
