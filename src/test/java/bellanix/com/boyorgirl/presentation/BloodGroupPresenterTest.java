/*
 * Tests BloodGroupPresenter's two rules and how BloodGroupActivity combines them. The blood-group
 * rule is driven directly on a presenter over all sixteen pairs of the man's and the woman's group
 * and compared with a fixed table. The Rh rule is checked by switching one half at a time and
 * reading computeResult. The screen test then clicks through the activity and shows chance_both
 * when only the Rh halves favour a boy, and chance_girl once neither rule does.
 */
package bellanix.com.boyorgirl.presentation;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.drawable;
import static bellanix.com.boyorgirl.Screens.prefs;
import static bellanix.com.boyorgirl.Screens.start;
import static bellanix.com.boyorgirl.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BloodGroupPresenterTest {

    /**
     * Pairs written as man's group then woman's, each numbered 1 to 4. For example, man index 0
     * with woman index 1 gives "1-2", which is listed, so boyCombo must be true for it.
     */
    private static final List<String> BOY_PAIRS = Arrays.asList(
            "1-2", "1-4", "2-1", "2-3", "3-2", "3-3", "3-4", "4-1", "4-3", "4-4");

    private static BloodGroupPresenter presenter() {
        // Built without a screen, reading the same preferences the activity uses.
        return new BloodGroupPresenter(prefs(), FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tenOfTheSixteenGroupPairsFavourABoy() {
        BloodGroupPresenter presenter = presenter();
        for (int man = 0; man < 4; man++) {
            for (int woman = 0; woman < 4; woman++) {
                presenter.onManGroupChosen(man);
                presenter.onWomanGroupChosen(woman);
                // boyCombo is read only after updateChance, so the two choices alone are not
                // expected to change it.
                presenter.updateChance();
                String pair = (man + 1) + "-" + (woman + 1);
                // The pair is the assertion message, so a failure names the combination that
                // broke.
                assertEquals(pair, BOY_PAIRS.contains(pair), presenter.boyCombo);
            }
        }
    }

    @Test
    public void matchingRhHalvesFavourABoy() {
        BloodGroupPresenter presenter = presenter();
        // A fresh presenter starts with matching halves. Moving either side to the other half
        // breaks the match, and moving the second side to the same half restores it.
        assertEquals(true, presenter.computeResult());
        presenter.selectHalfBSecond();
        assertEquals(false, presenter.computeResult());
        presenter.selectHalfASecond();
        assertEquals(true, presenter.computeResult());
        presenter.selectHalfBFirst();
        assertEquals(false, presenter.computeResult());
        presenter.selectHalfAFirst();
        assertEquals(true, presenter.computeResult());
    }

    @Test
    public void aGirlNeedsBothRulesAgainstABoyAndAMixIsBoth() {
        BloodGroupActivity screen = start(BloodGroupActivity.class);
        // O(I) with O(I) doesn't favour a boy; the halves still match.
        click(screen, R.id.imageView4);
        assertEquals(screen.getString(R.string.chance_both), text(screen, R.id.textView6));
        assertEquals(R.drawable.oba, drawable(screen.findViewById(R.id.imageView4)));

        // Switching the man's Rh to negative breaks the match, so both rules are now against a
        // boy.
        click(screen, R.id.negativeGroupRBtnMan);
        click(screen, R.id.imageView4);
        assertEquals(screen.getString(R.string.chance_girl), text(screen, R.id.textView6));
        assertEquals(R.drawable.girl, drawable(screen.findViewById(R.id.imageView4)));
    }
}
