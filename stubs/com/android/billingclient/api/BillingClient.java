// Stand-in for the Play Billing Library's client, with no store behind it: it answers unpaid. The
// connection succeeds, nothing is owned, a purchase flow ends without a purchase, subscriptions are
// not supported and no SKU has details, except what a test adds with the static *ForTest calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<SkuDetails> knownSkuDetails = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real builder keeps it to reach the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test only: the store says the user owns this SKU.
     */
    public static void addPurchaseForTest(String sku) {
        ownedPurchases.add(new Purchase(sku));
    }

    /**
     * Test only: the store knows this SKU at this price.
     */
    public static void addSkuDetailsForTest(String sku, String price) {
        knownSkuDetails.add(new SkuDetails(sku, price));
    }

    /**
     * Test only: forgets what the calls above added, since static state outlives a test.
     */
    public static void clearForTest() {
        ownedPurchases.clear();
        knownSkuDetails.clear();
    }

    /**
     * Reported on the main thread after this returns, as the real client does.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public int isFeatureSupported(String feature) {
        return FEATURE_NOT_SUPPORTED;
    }

    /**
     * The type and the connection state are ignored: the library reports a disconnected service
     * when not ready, while this stub always answers OK with every added purchase.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, new ArrayList<>(ownedPurchases));
    }

    /**
     * The flow starts and, on the main thread after this returns, ends as if the user cancelled.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are never read, and no purchase screen opens.
        mainHandler.post(() -> listener.onPurchasesUpdated(USER_CANCELED, null));
        return OK;
    }

    /**
     * Answered on the main thread after this returns, with the details known for the SKUs asked for.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : knownSkuDetails) {
            if (params.skus.contains(details.sku)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(OK, found));
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
