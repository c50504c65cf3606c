// Stand-in for the support library's RecyclerView: a vertical LinearLayout that, once it has an
// adapter and a layout manager, creates and binds one holder per item and shows their views.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;
    private LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        showItems();
    }

    /**
     * Draws no divider.
     */
    public void addItemDecoration(DividerItemDecoration decoration) {
    }

    /**
     * The size never depends on the items here, so the hint changes nothing.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Every item gets its own holder and view at once, and none is recycled. The real RecyclerView
     * creates only the visible ones and reuses holders as the list scrolls.
     */
    private void showItems() {
        removeAllViews();
        if (adapter != null && layoutManager != null) {
            addHolders(adapter);
        }
    }

    private <VH extends ViewHolder> void addHolders(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            ViewHolder shown = holder;
            shown.position = position;
            adapter.onBindViewHolder(holder, position);
            addView(shown.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public long getItemId(int position) {
            return -1;
        }

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public abstract static class ViewHolder {

        private final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * -1 until the holder is bound.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }
}
