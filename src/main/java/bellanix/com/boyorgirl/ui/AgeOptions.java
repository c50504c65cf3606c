/*
 * Builds the string lists the method screens' pickers show: ages 16 through 50, month names from
 * resources, and a window of years centred on the current year. Both number lists come from range,
 * which fills an inclusive run of decimal strings.
 */
package bellanix.com.boyorgirl.ui;

import android.content.Context;

import java.util.Calendar;

import bellanix.com.boyorgirl.R;

/**
 * Values listed by the method screens' pickers.
 */
public class AgeOptions {

    private static final int FIRST_AGE = 16;
    private static final int LAST_AGE = 50;
    private static final int YEARS_AROUND = 5;

    /**
     * Position p is age 16 + p.
     */
    public static final String[] ages = range(FIRST_AGE, LAST_AGE);

    /**
     * The twelve month names, indexed by Calendar.MONTH.
     */
    public static String[] getMonthNames(Context context) {
        return context.getResources().getStringArray(R.array.months);
    }

    /**
     * The years around the current one, which is always in the list.
     */
    public static String[] getYears() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // With current year Y, range(Y - 5, Y + 5) yields eleven entries, and Y sits at position
        // 5.
        return range(currentYear - YEARS_AROUND, currentYear + YEARS_AROUND);
    }

    private static String[] range(int first, int last) {
        // The count includes both ends, so range(16, 50) makes 35 strings, with "16" at index 0
        // and "50" at index 34.
        String[] values = new String[last - first + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(first + i);
        }
        return values;
    }
}
