// Stand-in for the support library's DividerItemDecoration: a decoration the RecyclerView stand-in
// accepts and draws nothing for.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class DividerItemDecoration {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * Both arguments are ignored, while the library reads its divider from the theme.
     */
    public DividerItemDecoration(Context context, int orientation) {
    }
}
