/*
 * Checks the about screen's two dialogs. In the rating dialog, the confirm button stays disabled
 * until a rating is chosen, and only five stars opens the store listing. In the other-apps list,
 * the rows mirror PromoHelper's parallel arrays index by index, and both a row tap and its install
 * button open that app's store page.
 */
package bellanix.com.boyorgirl.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.ui.PromoHelper;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.drawable;
import static bellanix.com.boyorgirl.Screens.idle;
import static bellanix.com.boyorgirl.Screens.latestDialog;
import static bellanix.com.boyorgirl.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void ratingOfFiveOpensTheStoreAndLessJustCloses() {
        AboutProgram about = start(AboutProgram.class);
        click(about, R.id.rateAppBtn);
        AlertDialog rating = (AlertDialog) latestDialog();
        // Before any star is set, the positive button is disabled.
        assertFalse(rating.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(5);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Five stars starts a market URI for the app's own package.
        assertEquals("market://details?id=bellanix.com.boyorgirl",
                shadowOf(about).getNextStartedActivity().getDataString());

        click(about, R.id.rateAppBtn);
        rating = (AlertDialog) latestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(3);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Three stars only dismisses the dialog: no activity starts and the screen stays open.
        assertFalse(rating.isShowing());
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(about.isFinishing());
    }

    @Test
    public void otherAppsListsSixAppsAndOpensTheTappedOnesPage() {
        AboutProgram about = start(AboutProgram.class);
        click(about, R.id.btnOtherApps);
        RecyclerView list = latestDialog().findViewById(R.id.rvOtherApps);
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            assertEquals(about.getString(PromoHelper.titleRes[i]),
                    ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(about.getString(PromoHelper.descrRes[i]),
                    ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString());
            assertEquals(PromoHelper.iconRes[i], drawable(row.findViewById(R.id.iconAppImageView)));
            // The 0.5 tolerance lets the bar's rating differ from the array value by up to half a
            // star.
            assertEquals(PromoHelper.ratings[i], ((RatingBar) row.findViewById(R.id.rbStar)).getRating(), 0.5f);
        }

        // Tapping row 3, and tapping row 4's install button, must each open the market page of the
        // package at the same index.
        list.getChildAt(3).performClick();
        assertEquals("market://details?id=" + PromoHelper.packageNames[3],
                shadowOf(about).getNextStartedActivity().getDataString());
        list.getChildAt(4).findViewById(R.id.btnInstall).performClick();
        assertEquals("market://details?id=" + PromoHelper.packageNames[4],
                shadowOf(about).getNextStartedActivity().getDataString());
    }
}
