// Stand-in for com.android.billingclient.api.c (outside code): the billing client; a store where nobody has paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c {

    private final k_2 listener;
    private boolean ready;

    private c(k_2 listener) {
        this.listener = listener;
    }

    public static a g(Activity activity) {
        return new a();
    }

    public static class a {
        private k_2 listener;

        public void c(k_2 listener) {
            this.listener = listener;
        }

        public void b() {
        }

        public c a() {
            return new c(listener);
        }
    }

    /** Like the real client, the connection answers later, on the main thread. */
    public void j(final e setupListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                setupListener.onBillingSetupFinished(new g(0));
            }
        });
    }

    public boolean e() {
        return ready;
    }

    public void c() {
        ready = false;
    }

    public g d(String feature) {
        return new g(0);
    }

    public j_2.a h(String type) {
        return new j_2.a(0, new ArrayList<j_2>());
    }

    /**
     * Answers at once on the calling thread with code 0 and one entry per requested id, unlike the
     * Play Billing client, which looks the ids up on Google Play and answers later.
     */
    public void i(m_2 params, n_2 skuListener) {
        List<l_2> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new l_2(sku));
        }
        skuListener.onSkuDetailsResponse(new g(0), list);
    }

    /** The user cancels (code 1): nothing is paid. */
    public g f(Activity activity, f params) {
        g result = new g(1);
        if (listener != null) listener.onPurchasesUpdated(result, new ArrayList<j_2>());
        return result;
    }

    public void b(h_2 params, i_2 consumeListener) {
        consumeListener.onConsumeResponse(new g(0), params.token);
    }

    public void a(com.android.billingclient.api.a params, b ackListener) {
        ackListener.onAcknowledgePurchaseResponse(new g(0));
    }
}
