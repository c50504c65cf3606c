/*
 * Pins the arithmetic each method screen uses to decide boy or girl. Some tests set fields and
 * call the result method directly. Others pick values through the pickers and read the screen's
 * flag. Age position p means 16 + p, month positions follow Calendar.MONTH, and year position 0 is
 * five years before the current one.
 */
package bellanix.com.boyorgirl.activity.methods;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.ui.AgeOptions;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.drawable;
import static bellanix.com.boyorgirl.Screens.pick;
import static bellanix.com.boyorgirl.Screens.start;
import static bellanix.com.boyorgirl.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MethodRulesTest {

    /**
     * The values getChanceIndex is expected to return.
     */
    private static final int BOTH = 0;
    private static final int BOY = 1;
    private static final int GIRL = 2;

    @Test
    public void japaneseTablesMapTheMonthsThroughTheOneBasedRow() {
        JapanActivity screen = start(JapanActivity.class);
        // mother, father, conceiving, expected
        int[][] cases = {
                {0, 0, 0, BOTH},
                {0, 1, 0, BOY},
                {1, 2, 2, GIRL},
                {3, 2, 0, GIRL},
                {4, 1, 0, BOY},
                {11, 11, 11, BOTH},
                {11, 11, 0, GIRL},
        };
        // The assertion message names the month triple, so a failing row identifies its case.
        for (int[] c : cases) {
            screen.motherMonth = c[0];
            screen.fatherMonth = c[1];
            screen.conceivingMonth = c[2];
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], screen.getChanceIndex());
        }
    }

    @Test
    public void japaneseBothShowsTheBothPicture() {
        JapanActivity screen = start(JapanActivity.class);
        // With the other pickers left untouched, January in this picker gives the both result,
        // which also sets the oba picture.
        pick(screen.findViewById(R.id.button4), 0);
        click(screen, R.id.imageView4);
        assertEquals(screen.getString(R.string.chance_both), text(screen, R.id.textView6));
        assertEquals(R.drawable.oba, drawable(screen.findViewById(R.id.imageView4)));
    }

    @Test
    public void renewalGivesABoyOnlyWhenTheFathersBloodIsStrictlyYounger() {
        RenewalBlood screen = start(RenewalBlood.class);
        View woman = screen.findViewById(R.id.button2);
        View man = screen.findViewById(R.id.button3);
        // Both first at 16: the father's 16 / 4 has no rest, the mother's 16 / 3 a third.
        assertRenewal(screen, R.string.chance_boy);
        pick(woman, 2);  // 18: no rest either
        // Equal rests of zero and zero give a girl, because a boy needs the father's rest to be
        // strictly smaller.
        assertRenewal(screen, R.string.chance_girl);
        pick(man, 1);    // 17: a quarter against no rest
        assertRenewal(screen, R.string.chance_girl);
        pick(woman, 1);  // 17: a quarter against two thirds
        assertRenewal(screen, R.string.chance_boy);
        pick(man, 3);    // 19: three quarters against two thirds
        assertRenewal(screen, R.string.chance_girl);
    }

    private static void assertRenewal(RenewalBlood screen, int expected) {
        // Clicking the result image spends an attempt and fills the result text that is compared
        // next.
        click(screen, R.id.imageView4);
        assertEquals(screen.getString(expected), text(screen, R.id.textView6));
    }

    @Test
    public void oldChineseParityHoldsAtBothEndsOfTheAgesAndMonths() {
        OldChinese screen = start(OldChinese.class);
        View age = screen.findViewById(R.id.button2);
        View month = screen.findViewById(R.id.button3);
        // Each inline number is the sum the screen forms. An even sum gives the boy sign, so one
        // month step flips the result.
        pick(age, 0);
        pick(month, 0);
        assertFalse(screen.isBoySign());  // 16 in January: 47
        pick(month, 1);
        assertTrue(screen.isBoySign());   // 16 in February: 48
        // The last position, 34, is age 50, and the label check proves the picker reached the end
        // of the list.
        pick(age, AgeOptions.ages.length - 1);
        assertEquals("50", text(screen, R.id.button2));
        pick(month, 11);
        assertTrue(screen.isBoySign());   // 50 in December: 13 + 11
        pick(month, 10);
        assertFalse(screen.isBoySign());  // 50 in November: 13 + 10
    }

    @Test
    public void mayaGivesABoyOnlyWhenAgeAndYearDifferInParity() {
        MayaActivity screen = start(MayaActivity.class);
        View age = screen.findViewById(R.id.button2);
        View year = screen.findViewById(R.id.button3);
        // The year list starts five years before the current one. The parity of that first year
        // decides whether position 0 or position 1 is the even year.
        boolean firstYearEven = Integer.parseInt(AgeOptions.getYears()[0]) % 2 == 0;
        pick(year, firstYearEven ? 0 : 1);
        // A boy needs different parities: 17 with an even year, or 16 with an odd year.
        pick(age, 0);   // 16 and an even year
        assertFalse(screen.isBoyChance());
        pick(age, 1);   // 17 and an even year
        assertTrue(screen.isBoyChance());
        pick(year, firstYearEven ? 1 : 0);
        assertFalse(screen.isBoyChance());  // both odd
        pick(age, 0);
        assertTrue(screen.isBoyChance());
    }
}
