/*
 * Checks BillingManager against the stubbed BillingClient, which posts every reply to the main
 * looper, so idle() marks the point where setup has answered. The shared listener counts ready
 * calls and keeps a copy of each restored list. That lets a test see the order setup, ready,
 * restore, and which purchase-update codes cause a restore. A second test asks for a purchase flow
 * before the connection exists and checks that the flow reaches the client only after setup. Owned
 * purchases live in static lists in the stub, so each test clears them afterwards.
 */
package bellanix.com.boyorgirl.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static bellanix.com.boyorgirl.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private int readyCount;
    /**
     * One copy per onPurchasesRestored call, in call order, so a later change to the list the
     * manager passed can't alter what was recorded.
     */
    private final List<List<Purchase>> restored = new ArrayList<>();

    private final BillingManager.BillingListener listener = new BillingManager.BillingListener() {
        @Override
        public void onBillingReady() {
            readyCount++;
        }

        @Override
        public void onPurchasesRestored(List<Purchase> purchases) {
            restored.add(new ArrayList<>(purchases));
        }
    };

    @After
    public void forgetPurchases() {
        // The stub keeps owned purchases in static lists, so without this a purchase added in one
        // test would still be owned in the next.
        BillingClient.clearForTest();
    }

    @Test
    public void setupReportsReadyThenRestoresAndOnlyCodeZeroRestores() {
        BillingClient.addPurchaseForTest("bog_disable_ads");
        BillingManager billing = new BillingManager(Robolectric.setupActivity(Activity.class), listener);
        // Still -1 because the stub's setup answer is only posted to the main looper, and nothing
        // has run it before idle().
        assertEquals(-1, billing.getBillingResponseCode());
        idle();
        assertEquals(0, billing.getBillingResponseCode());
        assertEquals(1, readyCount);
        assertEquals(1, restored.size());
        assertEquals("bog_disable_ads", restored.get(0).get(0).a());

        // Codes 1 and 6 carry no purchases and must not start a restore, so the count stays at the
        // one from setup.
        billing.onPurchasesUpdated(1, null);
        billing.onPurchasesUpdated(6, null);
        assertEquals(1, restored.size());

        // A new query replaces what the last one found.
        billing.queryInventory();
        // Two restores in all, and the second holds one purchase, not two, so the manager does not
        // add the new result to what the first query found.
        assertEquals(2, restored.size());
        assertEquals(1, restored.get(1).size());
    }

    @Test
    public void aPurchaseFlowAskedBeforeSetupRunsOnceConnected() {
        BillingManager billing = new BillingManager(Robolectric.setupActivity(Activity.class), listener);
        // Asked before setup has answered, so the manager has to hold the request until it
        // connects.
        billing.launchPurchaseFlow("unlimited_attempts", "inapp", Robolectric.setupActivity(Activity.class));
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream()
                .noneMatch(log -> log.msg.contains("user cancelled")));
        idle();
        // The stub ends every flow with code 1 on the main looper, which the manager logs as a
        // cancel, so this log proves the held flow was launched once connected.
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream()
                .anyMatch(log -> log.msg.contains("user cancelled")));
    }
}
