/*
 * Shows a list of promoted apps whose titles, descriptions, icons and ratings come from parallel
 * arrays in PromoHelper, matched by index. Tapping a row or its install button opens that app's
 * store page, built from PromoHelper.packageNames at the same index. It also records a
 * select-content analytics event. The item count follows the description array, so every other
 * array, including packageNames, must have at least as many entries.
 */
package bellanix.com.boyorgirl.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.ui.FontUtils;
import bellanix.com.boyorgirl.ui.PromoHelper;

public class OtherAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced with the parent's context whenever a view holder is created. It is then used for
     * string lookups, image loading, fonts and starting the store activity.
     */
    private Context context;
    private int[] descriptionIds = null;
    private int[] titleIds = null;
    private int[] iconResIds;
    private float[] ratings;
    private LayoutInflater inflater;
    private FirebaseAnalytics analytics;

    public OtherAppsAdapter(Context context) {
        this.context = context;
        descriptionIds = PromoHelper.descrRes;
        titleIds = PromoHelper.titleRes;
        iconResIds = PromoHelper.iconRes;
        ratings = PromoHelper.ratings;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // With a description array of length 5 the list shows five rows, and titleIds, iconResIds
        // and ratings are read at indices 0 to 4.
        return descriptionIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        context = viewGroup.getContext();
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_other_apps, viewGroup, false);
        return new OtherAppViewHolder(view);
    }

    /**
     * Resolves the title and description string resources for the position before binding. The
     * holder therefore receives plain text plus a drawable resource id and a rating.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((OtherAppViewHolder) holder).bind(context.getResources().getString(titleIds[position]), context.getResources()
                .getString(descriptionIds[position]), iconResIds[position], ratings[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class OtherAppViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView descriptionView;
        TextView titleView;
        RatingBar ratingBar;
        ImageView iconView;
        Button installButton;

        OtherAppViewHolder(View view) {
            super(view);
            descriptionView = view.findViewById(R.id.descriptionTextView);
            titleView = view.findViewById(R.id.tvTitle);
            ratingBar = view.findViewById(R.id.rbStar);
            iconView = view.findViewById(R.id.iconAppImageView);
            installButton = view.findViewById(R.id.btnInstall);
            // The whole row shares the holder's onClick, so tapping anywhere in it behaves like
            // the install button.
            view.setOnClickListener(this);
        }

        void bind(String title, String description, int iconId, float rating) {
            titleView.setText(title);
            descriptionView.setText(description);
            // Glide loads the drawable resource id into the icon view using the adapter's current
            // context.
            Glide.with(context).load(iconId).into(iconView);
            ratingBar.setRating(rating);
            // The listener is set again on every bind but captures no position, because openMarket
            // reads getAdapterPosition at click time.
            installButton.setOnClickListener(this::onInstallClicked);
            FontUtils.setComicFont(context, descriptionView);
        }

        private void onInstallClicked(View view) {
            openMarket();
        }

        @Override
        public void onClick(View view) {
            openMarket();
        }

        void openMarket() {
            final Uri uri = Uri.parse("market://details?id=" + PromoHelper.packageNames[getAdapterPosition()]);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch(ActivityNotFoundException ex) {
                Toast.makeText(context, "Internet disabled", Toast.LENGTH_LONG).show();
            }
            // Builds the same content-type and item-id parameters that
            // AnalyticsHelper.logSelectContent builds, but logs through the adapter's own
            // analytics instance.
            final Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"OtherApps list select");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, PromoHelper.packageNames[getAdapterPosition()]);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
}
