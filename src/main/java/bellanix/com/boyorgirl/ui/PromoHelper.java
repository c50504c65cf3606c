/*
 * Offers, before an activity closes, to install the first promoted app that is not yet on the
 * device. showInstallDialog checks packages in array order and builds a dialog from that index's
 * description and icon. Every button or icon tap logs to analytics and finishes the calling
 * activity. It returns true only when every listed package is installed, and in that case no
 * dialog is shown.
 */
package bellanix.com.boyorgirl.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import bellanix.com.boyorgirl.App;
import bellanix.com.boyorgirl.R;

public class PromoHelper {

    /**
     * Parallel arrays of six entries: one index names the same app across titles, descriptions,
     * icons, package names and ratings, so entries must be added or removed together.
     */
    public static int[] titleRes = {R.string.title_trick_me, R.string.title_freedom, R.string.title_fitness, R.string.title_face_scanner, R.string.title_gtc, R.string.title_blue_egg};
    public static int[] descrRes = {R.string.tm_descr,R.string.descr_freedom, R.string.fitness_descr, R.string.fd_descr, R.string.gtc_descr, R.string.blue_egg_descr};
    public static int[] iconRes = {R.drawable.trick_me_250, R.drawable.freedom_icon, R.drawable.fitness_icon, R.drawable.face_pictogramma, R.drawable.gtc_icon, R.drawable.egg_pictogramma};
    public static String[] packageNames = {"com.bellanix.trickme", "com.bellanix.freedom",
            "com.bellanix.fitness", "com.bellanix.facedetector", "com.bellanix.guessthecolor", "bellanix.com.blueegg"};
    public static float[] ratings = {4.3f, 4.9f, 4.5f, 4.0f, 4.7f, 4.1f};

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case becomes false.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager pm = App.getInstance().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean showInstallDialog(Context context, FirebaseAnalytics analytics) {
        boolean installed = false;
        int appNumber = 0;

        // Offer the first promoted app that isn't installed yet
        if (isAppInstalled(packageNames[0])) {
            installed = true;
            // Reached only when the first app is installed. The loop rechecks from index 0 and
            // takes the lowest missing index: with apps 0 and 1 installed and app 2 missing,
            // appNumber becomes 2. If no index is missing, installed stays true.
            for (int i = 0; i < packageNames.length; i++) {
                if (!isAppInstalled(packageNames[i])) {
                    installed = false;
                    appNumber = i;
                    break;
                }
            }
        }

        if (!installed) {

            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
            TextView title = new TextView(context);
            title.setText(descrRes[appNumber]);

            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 20 dp to pixels with rounding: a density of 2.0 gives 40.5, which the cast
            // makes 40.
            int padding = (int) (20 * scale + 0.5f);

            title.setPadding(padding, padding,
                    padding, padding);

            title.setTextSize(20);
            title.setTextColor(context.getResources().getColor(R.color.primary));
            dialog.setCustomTitle(title);

            // The lambdas need an effectively final copy because appNumber is reassigned in the
            // loop.
            int finalAppNumber = appNumber;
            // The dialog is not cancelable, so it closes only through a button or the icon.
            dialog.setCancelable(false).setPositiveButton(context.getResources().getString(R.string.install),
                    (dialogInterface, which) -> onInstallClicked(finalAppNumber, analytics, context, dialogInterface, which)).setNegativeButton(context.getResources().getString(R.string.no_thnk),
                    (dialogInterface, which) -> onNoThanksClicked(analytics, context, dialogInterface, which));
            // The context must be an Activity; this cast and the cast in every handler throw
            // otherwise.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.download_app, null);
            ImageView iconView = view.findViewById(R.id.ivAppIcon);
            iconView.setImageResource(iconRes[appNumber]);

            TextView textView = view.findViewById(R.id.downloadContent);
            textView.setText(context.getResources().getText(R.string.do_you_want_to_inst));
            dialog.setView(view);
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "comicrelief.ttf");
            title.setTypeface(tf);
            textView.setTypeface(tf);

            android.app.AlertDialog alertDialog = dialog.create();
            alertDialog.show();

            // Attached after create and show because the handler needs the built dialog in order
            // to cancel it.
            iconView.setOnClickListener(v -> onIconClicked(finalAppNumber, analytics, context, alertDialog, v));
        }
        return installed;
    }

    /**
     * Install, decline and icon tap each end by cancelling the dialog and finishing the activity;
     * only install and the icon tap open the store.
     */
    private static void onInstallClicked(int finalAppNumber, FirebaseAnalytics analytics, Context context, DialogInterface dialogInterface, int which) {
        openStorePage(finalAppNumber, analytics, context);
        dialogInterface.cancel();
        Activity activity = ((Activity) context);
        activity.finish();
    }

    private static void onNoThanksClicked(FirebaseAnalytics analytics, Context context, DialogInterface dialogInterface, int which) {
        Bundle bundleNo = new Bundle();
        bundleNo.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Before close app");
        bundleNo.putString(FirebaseAnalytics.Param.ITEM_ID, "No");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleNo);

        dialogInterface.cancel();
        Activity activity = ((Activity) context);
        activity.finish();
    }

    private static void onIconClicked(int finalAppNumber, FirebaseAnalytics analytics, Context context, android.app.AlertDialog alertDialog, View v) {
        openStorePage(finalAppNumber, analytics, context);
        alertDialog.cancel();
        Activity activity = ((Activity) context);
        activity.finish();
    }

    /**
     * The analytics event is logged before the launch, so it is recorded even when no app handles
     * the market URI and the toast is shown instead.
     */
    private static void openStorePage(int i, FirebaseAnalytics analytics, Context context) {
        Uri uri = Uri.parse("market://details?id=" + packageNames[i]);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Before close app");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, packageNames[i]);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    "Internet disabled",
                    Toast.LENGTH_LONG).show();
        }
    }

}
