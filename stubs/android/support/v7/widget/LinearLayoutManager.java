// Stand-in for the support library's LinearLayoutManager: it only marks the RecyclerView as laid
// out; the RecyclerView itself shows the items in a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    /**
     * Ignores the context and offers no orientation setting.
     */
    public LinearLayoutManager(Context context) {
    }
}
