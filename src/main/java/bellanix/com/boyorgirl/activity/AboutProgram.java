/*
 * Shows an about screen with buttons to rate the app and to list other apps, logging the screen
 * open and each choice to Firebase Analytics. Unless the "purchased" preference is true, an
 * interstitial ad is loaded on create. Back shows that ad if it has loaded, and closing the ad
 * finishes the activity; otherwise back behaves normally. The rating dialog keeps both buttons
 * disabled until the rating bar changes, and only a five-star rating leads to the store page.
 */
package bellanix.com.boyorgirl.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.adapter.OtherAppsAdapter;

public class AboutProgram extends BaseActivity
{
    /**
     * Created on every start but only loaded when nothing is purchased, so for buyers isLoaded
     * stays false.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set each time the rating dialog is built; the positive button handler reads the rating from
     * it.
     */
    private RatingBar ratingBar;
    private AdRequest adRequest;

    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_program);

        analytics = FirebaseAnalytics.getInstance(this);

        // Logs the screen opening as a select-content event carrying this screen's ID.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenScreen");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AboutProgram");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ItemName");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so ads load until a purchase has been recorded under this key.
        boolean purchased = preferences.getBoolean("purchased", false);

        if (!purchased)
        {
            interstitialAd.loadAd(adRequest);
            // Closing the interstitial ends the activity, because in this class the ad is shown
            // only from the back press.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    AboutProgram.this.finish();
                }
            });
        }

        Button rateAppBtn = findViewById(R.id.rateAppBtn);
        Button otherAppBtn = findViewById(R.id.btnOtherApps);

        otherAppBtn.setOnClickListener(this::showOtherAppsDialog);

        // Removing the transformation shows the labels exactly as written, without any all-caps
        // transform from the style.
        rateAppBtn.setTransformationMethod(null);
        otherAppBtn.setTransformationMethod(null);

        rateAppBtn.setOnClickListener(this::showRatingDialog);
    }

    /**
     * Nothing to refresh here; ads on this screen depend only on the purchase flag read in
     * onCreate.
     */
    @Override
    public void refreshAds(boolean remove)
    {

    }

    /**
     * Logs the click, then builds and shows a dialog listing other apps in a vertical RecyclerView
     * with dividers.
     */
    private void showOtherAppsDialog(View v)
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fab menu");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "Other apps");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.other_apps_list, null);
        dialogBuilder.setView(dialogView);

        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;

        OtherAppsAdapter adapter = new OtherAppsAdapter(this);

        recyclerView = dialogView.findViewById(R.id.rvOtherApps);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);

        dialogBuilder.show();
    }

    /**
     * Shows a rating dialog with a custom violet title and a rating bar; both buttons start
     * disabled and turn on once the rating changes.
     */
    private void showRatingDialog(View v)
    {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            TextView titleView = new TextView(this);
            titleView.setText(getResources().getText(R.string.rating_app));
            titleView.setPadding(20, 20, 20, 20);
            titleView.setTextSize(20);
            titleView.setTextColor(getResources().getColor(R.color.violet));
            alertDialogBuilder.setCustomTitle(titleView);

        alertDialogBuilder.setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (ratingBar != null)
                {
                    // Only a full five stars opens the store page through a market: URI; any lower
                    // rating just cancels the dialog.
                    if (ratingBar.getRating() == 5)
                    {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try
                        {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e)
                        {
                            Toast.makeText(AboutProgram.this, "Internet disabled", Toast.LENGTH_LONG).show();
                        }
                    } else
                    {
                        dialog.cancel();
                    }

                    // Logs the chosen star count, for example "Yes 5.0", since getRating returns a
                    // float.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Rate App Button");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "Yes " + ratingBar.getRating());
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                }
            }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Rate App Button");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "No ");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                dialog.cancel();
            }
        });

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.rating_dialog, null);
            // Stored in the field so the positive button handler registered above can read it when
            // clicked.
            ratingBar = dialogView.findViewById(R.id.ratingbar);

            alertDialogBuilder.setView(dialogView);
            ratingBar.setMax(5);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        // getButton gives usable buttons only after show(), which is why these calls come after
        // it; they stay disabled until the user rates.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

        // Any change, even back to zero stars, re-enables both buttons.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
        {
            // enable the positive button
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            // enable the negative button
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        });
    }

    /**
     * Shows the loaded interstitial instead of leaving, and its close listener then finishes the
     * activity; without a loaded ad, back works normally.
     */
    @Override
    public void onBackPressed()
    {
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
        } else
            super.onBackPressed();
    }
}
