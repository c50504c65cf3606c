/*
 * Checks the start menu. It verifies the two button labels and that Start opens the home activity.
 * It also checks that Other apps opens a titled dialog listing the six promoted apps in
 * PromoHelper order, and that tapping row 2 opens that package's market page.
 */
package bellanix.com.boyorgirl.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.ui.PromoHelper;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.latestDialog;
import static bellanix.com.boyorgirl.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    @Test
    public void startOpensHomeAndOtherAppsOpensItsDialog() {
        MenuOfProgram menu = start(MenuOfProgram.class);
        assertEquals("Start", ((Button) menu.findViewById(R.id.startBtn)).getText().toString());
        assertEquals("Other apps", ((Button) menu.findViewById(R.id.anotherAppBtn)).getText().toString());

        click(menu, R.id.startBtn);
        assertEquals(MainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        click(menu, R.id.anotherAppBtn);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) shadowOf(dialog).getCustomTitleView();
        assertEquals("Other apps", title.getText().toString());

        RecyclerView list = dialog.findViewById(R.id.rvOtherApps);
        assertEquals(6, list.getChildCount());
        // Only the titles are compared here, against the same index in PromoHelper.
        for (int i = 0; i < 6; i++) {
            assertEquals(menu.getString(PromoHelper.titleRes[i]),
                    ((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        list.getChildAt(2).performClick();
        assertEquals("market://details?id=" + PromoHelper.packageNames[2],
                shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
