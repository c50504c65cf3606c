/*
 * Tests the install offer that PromoHelper builds from its packageNames list. The install helper
 * marks chosen indices as installed in Robolectric's package manager before MainActivity starts.
 * One test leaves only index 0 missing and checks that the dialog names that app. The other
 * installs indices 0 to 5 and checks that pressing back then shows no dialog and finishes the
 * screen.
 */
package bellanix.com.boyorgirl.ui;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bellanix.com.boyorgirl.activity.MainActivity;

import static bellanix.com.boyorgirl.Screens.latestDialog;
import static bellanix.com.boyorgirl.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoHelperTest {

    /**
     * Registers a bare PackageInfo for each index, so the package manager reports that app as
     * installed.
     */
    private static void install(int... apps) {
        for (int app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = PromoHelper.packageNames[app];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void theFirstAppMissingIsOfferedEvenWhenTheOthersAreInstalled() {
        // Every index but 0 is installed, so index 0 is the only app that can be offered.
        install(1, 2, 3, 4, 5);
        MainActivity home = start(MainActivity.class);
        // Answers false while opening a dialog whose custom title is the description of the app at
        // index 0.
        assertFalse(PromoHelper.showInstallDialog(home, null));
        TextView title = (TextView) shadowOf((AlertDialog) latestDialog()).getCustomTitleView();
        assertEquals(home.getString(PromoHelper.descrRes[0]), title.getText().toString());
    }

    @Test
    public void withEveryAppInstalledBackOffersNothingAndLeaves() {
        install(0, 1, 2, 3, 4, 5);
        MainActivity home = start(MainActivity.class);
        home.onBackPressed();
        // No dialog was shown at all, and back went on to finish the activity.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(home.isFinishing());
    }
}
