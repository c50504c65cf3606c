/*
 * Wraps the billing client. It connects once at construction, tells the listener billing is ready,
 * then queries owned in-app purchases and passes the full list back through onPurchasesRestored.
 * Purchase flows and inventory queries go through executeWhenReady, which runs them at once after
 * a successful setup, or otherwise connects first and runs them from the setup callback. Purchases
 * from both the inventory query and the live purchase callback collect in one shared list. SKU
 * prices are fetched separately and cached in the supplied SharedPreferences.
 */
package bellanix.com.boyorgirl.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    private BillingClient billingClient;
    /**
     * Set to true only by a setup callback that reports response 0; no shown code resets it.
     */
    private boolean setupComplete;
    /**
     * Holds purchases added by handlePurchase. It is cleared only before an inventory result is
     * replayed, so purchases from the live callback are appended to whatever the last query left.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Stays -1 until the first setup callback, then holds the last setup response code, whether or
     * not setup succeeded.
     */
    private int responseCode = -1;
    private final Context context;
    private final BillingListener listener;

    public interface BillingListener {
        void onBillingReady();
        void onPurchasesRestored(List<Purchase> purchases);
    }

    public BillingManager(Context context, BillingListener listener) {
        Log.d("BillingManager", "Creating Billing client.");
        this.context = context;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(this.context).setListener(this).build();
        Log.d("BillingManager", "Starting setup.");
        // On successful setup, onSetupSuccessful notifies the listener and then queries inventory.
        // If setup fails, neither happens.
        this.connectAndRun(this::onSetupSuccessful);
    }

    private void onSetupSuccessful() {
        listener.onBillingReady();
        Log.d("BillingManager", "Setup successful. Querying inventory.");
        this.queryInventory();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // 0 is handled as success and 1 as a user cancel; any other code is only logged. On
        // success the listener receives the whole accumulated list, not just the purchases in this
        // callback.
        if(responseCode == 0) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            listener.onPurchasesRestored(this.purchases);
        } else if(responseCode == 1) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    public void launchPurchaseFlow(final String sku, final String skuType, final Activity activity) {
        // Defers the flow until the client is connected. If setup fails, the flow is never
        // started.
        executeWhenReady(() -> startPurchaseFlow(sku, skuType, activity));
    }

    private void startPurchaseFlow(final String sku, final String skuType, final Activity activity) {
        final BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().a(sku).b(skuType).build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public void destroy() {
        Log.d("BillingManager", "Destroying the manager.");

        // The client is ended and the reference cleared only when it reports ready; otherwise the
        // reference stays set.
        if(billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns the latest setup response, or -1 if no setup callback has arrived yet.
     */
    public int getBillingResponseCode() {
        return responseCode;
    }

    private void handlePurchase(Purchase purchase) {
        Log.d("BillingManager", "Got a verified purchase: " + purchase);
        purchases.add(purchase);
    }

    private void processQueryResult(Purchase.PurchasesResult result) {
        // A non-zero query result leaves the existing purchase list untouched and does not call
        // the listener.
        if(billingClient == null || result.getResponseCode() != 0) {
            Log.w("BillingManager", "Billing client was null or result code ("
                    + result.getResponseCode() + ") was bad - quitting");
            return;
        }

        Log.d("BillingManager", "Query inventory was successful.");
        // Clearing first makes the replay through onPurchasesUpdated rebuild the list from this
        // query alone, so repeated inventory queries don't count a purchase twice.
        purchases.clear();
        this.onPurchasesUpdated(0, result.getPurchasesList());
    }

    public boolean areSubscriptionsSupported2() {
        // A response of 0 means subscriptions are supported; any other value is logged and yields
        // false.
        final int responseCode = billingClient.isFeatureSupported("subscriptions");
        if(responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    public void queryInventory() {
        executeWhenReady(this::queryPurchases2);
    }

    private void queryPurchases2() {
        final long time;
        final Purchase.PurchasesResult purchasesResult;
        // Times the synchronous queryPurchases call for the log line below.
        time = System.currentTimeMillis();
        purchasesResult = billingClient.queryPurchases("inapp");

        Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                + "ms");

        // Only the logging depends on this check. The in-app result is processed the same way
        // whether or not subscriptions are supported.
        if(!areSubscriptionsSupported2()) {
            if(purchasesResult.getResponseCode() == 0) {
                Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
            } else {
                Log.w("BillingManager", "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
            }
        }
        processQueryResult(purchasesResult);
    }

    private void executeWhenReady(final Runnable executeWhenFinished) {
        // After one successful setup, later tasks run immediately on the caller's thread. Before
        // that, each call goes through connectAndRun.
        if(setupComplete) {
            executeWhenFinished.run();
        } else {
            connectAndRun(executeWhenFinished);
        }
    }

    public void querySkuDetails(final List<String> skuList, final SharedPreferences preferences) {
        final SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), (responseCode, skuDetailsList) -> cacheSkuPrice(preferences, responseCode, skuDetailsList));
    }

    // Stores the price of the first returned SKU together with the time of the check.
    private static void cacheSkuPrice(SharedPreferences preferences, int responseCode, List skuDetailsList) {
        // A null or empty list leaves the cached price and timestamp unchanged. Only the first
        // SkuDetails is read, even when several SKUs were requested.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            final String price = ((SkuDetails) skuDetailsList.get(0)).c();
            final long millis = System.currentTimeMillis();
            // Both values go into one edit written by commit, so the price and the time it was
            // checked are stored together.
            preferences.edit().putString("unlimited_attempts_price", price)
                    .putLong("last_checked_millis", millis)
                    .commit();

        }
    }

    private void connectAndRun(final Runnable executeWhenFinished) {
        // A client that is already connected runs the task right away and leaves setupComplete
        // unchanged.
        if(billingClient.isReady()) {
            if(executeWhenFinished != null) {
                executeWhenFinished.run();
            }
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponse) {
                // Only a 0 response marks setup complete and runs the waiting task. On any other
                // code the task is dropped, and a later executeWhenReady will try to connect
                // again.
                if(billingResponse == 0) {
                    Log.i("BillingManager", "onBillingSetupFinished() response: " + billingResponse);
                    setupComplete = true;
                    if(executeWhenFinished != null) {
                        executeWhenFinished.run();
                    }
                } else {
                    Log.w("BillingManager", "onBillingSetupFinished() error code: " + billingResponse);
                }

                // Stored after the task has run, so code inside the task still sees the previous
                // value through getBillingResponseCode.
                responseCode = billingResponse;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; setupComplete stays as it was.
                Log.w("BillingManager", "onBillingServiceDisconnected()");
            }
        });
    }
}
