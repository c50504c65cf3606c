/*
 * Loads typefaces from the app's assets and applies them to text views. It can also swap a static
 * field of Typeface by reflection, so that a default system typeface points at an asset font. Each
 * call builds a new Typeface from the asset file; nothing is cached between calls.
 */
package bellanix.com.boyorgirl.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

import bellanix.com.boyorgirl.R;

public class FontUtils {
    public static void setComicFont(Context context, TextView tv) {
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "comicrelief.ttf"));
    }

    public static void setComicFont(Context context, Button tv) {
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "comicrelief.ttf"));
    }

    /**
     * Package-private; the asset file name comes from the btn_font string resource rather than a
     * literal.
     */
    static void setButtonFont(Context context, TextView tv) {
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.btn_font)));
    }

    /**
     * originalTypefaceName must name a static field declared on Typeface; the asset font replaces
     * what that field holds for later lookups.
     */
    public static void replaceSystemFont(Context context, String originalTypefaceName, String assetFontFileName) {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), assetFontFileName);
        setTypefaceField(originalTypefaceName, regular);
    }

    /**
     * Passing null to Field.set targets a static field. A wrong name or denied access is printed
     * and swallowed, leaving the font unchanged.
     */
    private static void setTypefaceField(String fieldName, Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
