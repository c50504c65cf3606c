/*
 * Turns a restored purchase list into flags and saved preferences. For each known product it sets
 * an in-memory flag, shows a success toast and stores true; it then stores false for any product
 * not seen. Finally it asks the activity to refresh its ads. Billing readiness is forwarded to the
 * activity as onSetupComplete. getPurchaseListener exposes the single listener instance whose
 * callbacks drive this flow.
 */
package bellanix.com.boyorgirl.billing;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import java.util.List;

import bellanix.com.boyorgirl.App;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.BaseActivity;

public class PurchaseManager {

    private final PurchaseListener purchaseListener = new PurchaseListener();
    /**
     * Once set to true these flags are never reset, so a later restore without the product keeps
     * them true and skips writing false.
     */
    private boolean adsDisabled;
    private boolean unlimitedPurchased;
    private BaseActivity activity;

    public PurchaseManager(BaseActivity activity) {
        this.activity = activity;
    }

    public PurchaseListener getPurchaseListener() {
        return purchaseListener;
    }

    private void savePreference(String key, boolean value) {
        // commit writes the value synchronously before the method returns.
        activity.preferences.edit().putBoolean(key, value).commit();
    }

    public class PurchaseListener implements BillingManager.BillingListener {

        /**
         * The private constructor leaves the field initializer as the only place an instance is
         * created.
         */
        private PurchaseListener() {}

        @Override
        public void onBillingReady() {
            activity.onSetupComplete();
        }

        @Override
        public void onPurchasesRestored(List<Purchase> purchases) {
            for (final Purchase purchase : purchases ) {
                // The value of a() is matched against two product names, and any other value is
                // skipped.
                switch (purchase.a()) {
                    case "bog_disable_ads":
                        adsDisabled = true;
                        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.success_purshase),
                                Toast.LENGTH_LONG).show();
                        savePreference("purchased", true);
                        break;
                    case "unlimited_attempts":
                        Log.d("MainViewController", "You are Premium! Congratulations!!!");
                        unlimitedPurchased = true;
                        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.success_purshase),
                                Toast.LENGTH_LONG).show();
                        savePreference("purchasedUnlimitedBundles", true);
                        break;
                    default:
                        break;
                }
            }
            // Both flags start false, so a restore with an empty list writes false for both keys.
            if (!unlimitedPurchased) {
                savePreference("purchasedUnlimitedBundles", false);
            }
            if (!adsDisabled) {
                savePreference("purchased", false);
            }
            // Runs after every restore, including one with no purchases.
            activity.refreshAds(true);
        }
    }
}
