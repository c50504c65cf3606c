/*
 * Checks how starting a screen turns the SKUs the store reports as owned into two boolean
 * preferences. bog_disable_ads sets purchased and unlimited_attempts sets
 * purchasedUnlimitedBundles. Purchases are added to the stubbed BillingClient before the activity
 * starts, and the preferences are read as soon as start returns. The second test also shows three
 * more things: a flag already set is written back false when its SKU is no longer owned, unknown
 * SKUs change nothing, and the attempt counter is hidden once attempts are unlimited.
 */
package bellanix.com.boyorgirl.billing;

import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.MainActivity;
import bellanix.com.boyorgirl.activity.methods.JapanActivity;

import static bellanix.com.boyorgirl.Screens.prefs;
import static bellanix.com.boyorgirl.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    @After
    public void forgetPurchases() {
        BillingClient.clearForTest();
    }

    @Test
    public void eachOwnedSkuSetsItsPreference() {
        BillingClient.addPurchaseForTest("unlimited_attempts");
        BillingClient.addPurchaseForTest("bog_disable_ads");
        start(MainActivity.class);
        assertTrue(prefs().getBoolean("purchased", false));
        assertTrue(prefs().getBoolean("purchasedUnlimitedBundles", false));
    }

    @Test
    public void aPurchaseNoLongerOwnedIsResetAndOtherSkusAreIgnored() {
        // Seeded true so the test can see it turned off, since bog_disable_ads is not among the
        // purchases added below.
        prefs().edit().putBoolean("purchased", true).commit();
        BillingClient.addPurchaseForTest("some_other_sku");
        BillingClient.addPurchaseForTest("unlimited_attempts");
        JapanActivity screen = start(JapanActivity.class);
        // The default here is true, so this passes only if the screen actually wrote false.
        assertFalse(prefs().getBoolean("purchased", true));
        assertTrue(prefs().getBoolean("purchasedUnlimitedBundles", false));
        // With unlimited_attempts owned, the attempt counter on the screen is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.llCounterBack).getVisibility());
    }
}
