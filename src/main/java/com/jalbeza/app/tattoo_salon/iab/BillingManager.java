/*
 * Keeps one connection to the Play Billing client and sends purchase-flow, acknowledge, consume,
 * purchase-query and SKU-detail requests through it. Each request is wrapped in a Runnable and
 * handed to executeServiceRequest, which runs it at once when mIsServiceConnected is set;
 * otherwise it first calls startServiceConnection and runs the request only after setup reports
 * code 0. The constructor builds the client, creates the consume and acknowledge listeners,
 * connects, then announces that setup has finished and queries purchases. Purchases that pass
 * signature checking are held in mPurchases: a query replaces the list, purchase updates append to
 * it, and successful consumes remove from it.
 */
package com.jalbeza.app.tattoo_salon.iab;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.a;
import com.android.billingclient.api.b;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.camocode.android.common.tools.CMLog;
import com.camocode.android.common.tools.CMTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles the billing library functionality by initializing the Google Play Billing Library,
 * maintaining connection to it through BillingClient and exposing the purchasing and querying
 * hooks relevant for the app.
 */
public class BillingManager
        implements k_2{

    private static final String TAG = "BillingManager";

    /**
     * Sentinel held by mBillingClientResponseCode until the first setup callback stores a real
     * code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

    /**
     * Created lazily by consumeAsync, which skips a purchase whose token is already in the set.
     */
    private Set<String> mTokensToBeConsumed;

    // Billing client, connection, cached data
    private c mBillingClient;
    private Activity mActivity;
    /**
     * Set by setupConsumeListener and cleared by stop(); while it is null, consumeAsync does
     * nothing.
     */
    private i_2 onConsumeListener;
    private b acknowledgePurchaseResponseListener;
    /**
     * Read by initiatePurchaseFlow. This class puts nothing into it, so entries have to be added
     * through the map returned by getSkuDetailsMap.
     */
    private Map<String, l_2> skuDetailsMap = new HashMap<>();
    /**
     * Holds purchases that passed handlePurchase. checkPurchase answers from this list, so it
     * finds nothing until the first query or purchase update arrives.
     */
    private final List<j_2> mPurchases = new ArrayList<>();
    private BillingUpdatesListener mBillingUpdatesListener;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    // Whether the connection to the billing service is established
    private boolean mIsServiceConnected;

    /**
     * Key passed to Security.verifyPurchase for each purchase that is not on a test device.
     */
    private String mBase64EncodedPublicKey;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener{
        void onBillingClientSetupFinished();
        void onConsumeFinished(j_2 purchase, g result);
        /**
         * result is the raw response code. purchases is the list as received, including any that
         * failed verification and were not stored.
         */
        void onPurchasesUpdated(List<j_2> purchases, int result);
        /**
         * Called only after a query with code 0, so result is 0 here; purchases is a copy of the
         * held list.
         */
        void onQueryInventoryCompleted(int result, List<j_2> purchases);
    }

    /**
     * Listener for the Billing client state to become connected
     */
    public interface ServiceConnectedListener{
        void onServiceConnected(g resultCode);
    }

    public BillingManager(final Activity activity, String mBase64EncodedPublicKey, final BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");

        this.mBase64EncodedPublicKey = mBase64EncodedPublicKey;
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;

        // The manager itself is registered with the builder, and as the k_2 implementation its
        // onPurchasesUpdated receives new purchases.
        c.a builder = c.g(activity);
        builder.c(this);
        builder.b();

        mBillingClient = builder.a();
        // The listeners are created before connecting, so they exist before any request can run.
        setupConsumeListener();


        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        Log.d(TAG, "Starting setup.");

        // Start connection with BillingClient and query purchases


        startServiceConnection(new Runnable() {
            @Override
            public void run() {

                // Notify that setup has finished, then get an inventory of stuff we own.
                if (mBillingUpdatesListener != null) {
                    // With no updates listener, neither the setup notice nor the initial purchase
                    // query happens.
                    mBillingUpdatesListener.onBillingClientSetupFinished();

                    Log.d(TAG, "Setup successful. Querying inventory.");


                    // The connection flag has just been set, so executeServiceRequest runs this
                    // query at once.
                    queryPurchases();
                }
            }

        });
    }

    /**
     * Checks if subscriptions are supported for current client
     * Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * */
    public boolean areSubscriptionsSupported() {
        String SUBSCRIPTION_TYPE = "subscriptions";
        // 0 is treated as supported. This call goes straight to the client with no reconnect
        // attempt.
        int responseCode = mBillingClient.d(SUBSCRIPTION_TYPE).a();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    public void acknowledgePurchase(final j_2 purchase) {
        // The listener comes from setupConsumeListener, which the constructor calls, and stop()
        // leaves it in place.
        if (acknowledgePurchaseResponseListener != null) {

            Runnable acknowledgePurchaseRunnable = new Runnable() {
                public void run() {
                    a.a_2 acknowledgePurchaseParamsBuilder = a.b();
                    // purchase.b() is the same value that the consume callback compares with
                    // purchaseToken.
                    acknowledgePurchaseParamsBuilder.b(purchase.b());

                    a acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.a();
                    mBillingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            };

            executeServiceRequest(acknowledgePurchaseRunnable);
        }
    }


    /**
     * Linear scan on purchase.d(). A null sku gives false, because equals(null) is false.
     */
    public boolean checkPurchase(String sku) {

        for (int i = 0; i < mPurchases.size(); i++) {
            if (mPurchases.get(i).d().equals(sku)) {
                return true;
            }
        }

        return false;
    }


    public void consumeAllPurchases(){
        Log.d(TAG, "Purchase list: " + mPurchases.size());
    }

    public void consumeAllPurchasesDebug(){
        Log.d(TAG, "Purchase list: " + mPurchases.size());
        // Each consume result removes its purchase from mPurchases later, in onConsumeResponse.
        for(j_2 purchase:mPurchases){
            Log.d(TAG, "Trying to consume purchase: " + purchase.d());
            consumeAsync(purchase);
        }
    }

    public void consumeAsync(final j_2 purchase) {
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchase.b())) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        // After stop() this listener is null, and the purchase is silently not consumed until
        // resume() restores it.
        if (onConsumeListener != null) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    h_2.a builder = h_2.b();
                    builder.b(purchase.b());
                    h_2 consumeParams = builder.a();
                    mBillingClient.b(consumeParams, onConsumeListener);
                }
            });
        }
    }

    /**
     * Clean resources. Call it before destroying parent Activity to avoid memory leaks.
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        // The client is closed and dropped only when e() returns true. After that, any request
        // method reaches startServiceConnection with a null client, so call none after destroy.
        if (mBillingClient != null && mBillingClient.e()) {
            mBillingClient.c();
            mIsServiceConnected = false;
            mBillingClient = null;
        }
    }

    /**
     * Returns -1 until the first setup callback, and afterwards the last setup code, including
     * failures.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Returns the live map, so changes callers make are what initiatePurchaseFlow sees.
     */
    public Map<String, l_2> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public c getmBillingClient() {
        return mBillingClient;
    }

    public BillingUpdatesListener getmBillingUpdatesListener() {
        return mBillingUpdatesListener;
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        // Delegates with oldSkus set to null.
        initiatePurchaseFlow(skuId, null, billingType);
    }

    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus,
                                     final String itemType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Sku: " + skuId);

                l_2 skuDetails = skuDetailsMap.get(skuId);
                // With no details cached for skuId, no purchase flow starts and no callback
                // reports it.
                if (skuDetails != null) {
                    f.a builder = f.e();
                    builder.b(skuDetails);

                    f purchaseParams =  builder.a();
                    mBillingClient.f(mActivity, purchaseParams);
                }
            }
        };

        executeServiceRequest(purchaseFlowRequest);

    }

    @Override
    public void onPurchasesUpdated(g billingResult, List<j_2> purchases) {

        Log.d(TAG, "onPurchasesUpdated");
        int responseCode = billingResult.a();
        // On code 0, each purchase is checked and stored before the listener hears about the
        // update.
        if (billingResult.a() == 0) {
            for (j_2 purchase : purchases) {
                handlePurchase(purchase);
            }

            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(purchases, responseCode);
                Log.d(TAG, "onPurchasesUpdated, billing ok");
            }
        } else if (mBillingUpdatesListener != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases, responseCode);
            Log.d(TAG, "onPurchasesUpdated result: " + responseCode);
        }
    }

    private void handlePurchase(j_2 purchase) {
        // On a test device the signature check is skipped; otherwise a failed or throwing check
        // drops the purchase.
        if (!CMTools.isCMTestDevice(mActivity) &&
                !verifyValidSignature(purchase.a(), purchase.c())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        // Appended without checking for an existing entry with the same token.
        mPurchases.add(purchase);
    }

    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // This call returns its result directly inside the Runnable rather than through a
                // callback.
                j_2.a purchasesResult = mBillingClient.h("inapp");

                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");

                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {

                    j_2.a subscriptionResult
                            = mBillingClient.h("subs");

                    // Only the logging is guarded; an exception from reading the subscription
                    // result is logged, and the merge check still runs.
                    try {

                        Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                                + (System.currentTimeMillis() - time) + "ms");
                        Log.i(TAG, "Querying subscriptions result code: "
                                + subscriptionResult.c()
                                + " res: " + subscriptionResult.b().size());

                    }catch (Exception e){
                        Log.e(TAG, "error", e);
                    }

                    if (purchasesResult.b() != null && subscriptionResult.c() == 0) {
                        // The in-app result's list is extended in place, so the merged list is
                        // what onQueryPurchasesFinished reads.
                        purchasesResult.b().addAll(subscriptionResult.b());
                    }
                    else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.c() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " +
                            purchasesResult.c());
                }
                // Reached on every path, so a failed in-app query also ends here and is rejected
                // by the code check there.
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Results go straight to listener and are not stored in skuDetailsMap.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList,
                                     final n_2 listener) {
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {

                m_2.a params = m_2.c();
                params.b(skuList);
                params.c(itemType);

                if (mBillingClient != null) {
                    mBillingClient.i(params.a(), new n_2() {
                        @Override
                        public void onSkuDetailsResponse(g billingResult, List<l_2> skuDetailsList) {
                            listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                        }

                    });
                } else {
                    // With no client, the flag is cleared and listener is never called; the next
                    // request will try to reconnect.
                    mIsServiceConnected = false;
                }
            }
        };

        executeServiceRequest(queryRequest);
    }

    private void onQueryPurchasesFinished(j_2.a result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.c() != 0
                || result == null) {
            // A nonzero code leaves mPurchases as it was, and the updates listener is not called.
            Log.w(TAG, "Billing client was null or result code (" + result.c()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the purchases inventory with new list of purchases
        mPurchases.clear();
        // The list is rebuilt by running handlePurchase on each returned purchase, so queried
        // purchases are verified too.
        for (j_2 purchase : result.b()) {
            handlePurchase(purchase);
        }
        // A copy is passed, so the listener cannot change mPurchases through it.
        mBillingUpdatesListener.onQueryInventoryCompleted(0, new ArrayList<>(mPurchases));
    }


    /**
     * Runs the request right away when connected, otherwise after connecting to the service.
     */

    private void executeServiceRequest(Runnable runnable) {
        // While disconnected, each call starts its own setup. The request runs only if that setup
        // returns 0 and is otherwise dropped without notice.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time
            startServiceConnection(runnable);
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * <p>Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * </p>
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // Any exception from the check counts as an invalid signature.
            return Security.verifyPurchase(mBase64EncodedPublicKey, signedData, signature);
        } catch (Exception e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    public void setupConsumeListener() {
        // Both listeners are rebuilt on each call, and resume() relies on this to restore
        // onConsumeListener after stop().
        acknowledgePurchaseResponseListener = new b() {
            @Override
            public void onAcknowledgePurchaseResponse(g billingResult) {
                CMLog.d(TAG, "Acknowledge purchase finished: " + billingResult.a());
            }
        };


        onConsumeListener = new i_2() {
            @Override
            public void onConsumeResponse(g billingResult, String purchaseToken) {
                // On code 0, every held purchase with this token is collected; the updates
                // listener hears about the first one and all of them are removed. For example, two
                // entries with the same token give one callback, and both leave mPurchases.
                if (billingResult.a() == 0) {
                    List<j_2> purchasesForConsume = new ArrayList<>();
                    for (j_2 purchase : mPurchases) {
                        if (purchase.b().equals(purchaseToken)) {
                            purchasesForConsume.add(purchase);
                        }
                    }
                    if (!purchasesForConsume.isEmpty()) {
                        mBillingUpdatesListener.onConsumeFinished(purchasesForConsume.get(0), billingResult);
                        mPurchases.removeAll(purchasesForConsume);
                    }
                }
            }
        };
    }

    public void resume() {
        // Only onConsumeListener comes back here. The updates listener cleared by stop() has to be
        // set again through setmBillingUpdatesListener.
        setupConsumeListener();
    }

    public void setmBillingUpdatesListener(BillingUpdatesListener billingUpdatesListener) {
        mBillingUpdatesListener = billingUpdatesListener;
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Each call registers a new setup callback with the client.
        mBillingClient.j(new e() {
            @Override
            public void onBillingSetupFinished(g billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.a());

                // executeOnSuccess runs only on code 0 and before the code is stored, so inside it
                // getBillingClientResponseCode still shows the previous value, which is -1 on the
                // first connect.
                if (billingResult.a() ==  0) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResult.a();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag; the next request through
                // executeServiceRequest reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    public void stop() {
        // The acknowledge listener is kept, so acknowledgePurchase still works after stop().
        onConsumeListener = null;
        mBillingUpdatesListener = null;
    }

}
