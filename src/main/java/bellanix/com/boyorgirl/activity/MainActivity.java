/*
 * Main menu that opens one of five prediction screens. Unless the "purchased" preference is true,
 * it loads an interstitial that is shown after each screen starts and sets up billing for an
 * ad-removal purchase. It also shares the app and counts back presses in "appReloaded". Once five
 * presses are stored, back opens a rating dialog instead of leaving, and the answer resets the
 * counter to a negative value so the dialog waits for more presses. Below that count, back goes
 * through an install-promotion helper, which decides whether the activity closes.
 */
package bellanix.com.boyorgirl.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity;
import bellanix.com.boyorgirl.activity.methods.JapanActivity;
import bellanix.com.boyorgirl.activity.methods.MayaActivity;
import bellanix.com.boyorgirl.activity.methods.OldChinese;
import bellanix.com.boyorgirl.activity.methods.RenewalBlood;
import bellanix.com.boyorgirl.analytics.AnalyticsHelper;
import bellanix.com.boyorgirl.billing.BillingManager;
import bellanix.com.boyorgirl.billing.PurchaseManager;
import bellanix.com.boyorgirl.ui.FontUtils;
import bellanix.com.boyorgirl.ui.PromoHelper;
import bellanix.com.boyorgirl.ui.ShareHelper;

public class MainActivity extends BaseActivity
{
	private ImageView noAdsIcon;
	boolean isPurchased;
	private RatingBar ratingBar;
	/**
	 * Hides the inherited preferences field; both hold the default shared preferences.
	 */
	private SharedPreferences preferences;
	private BillingManager billingManager;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	/**
	 * Back-press count, read again from "appReloaded" on each back press.
	 */
	int reloadCount = 0;
	private FirebaseAnalytics analytics;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// Initializes the mobile ads SDK with the app ID before any ad is requested.
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		analytics = FirebaseAnalytics.getInstance(this);

		Button mBloodGroup = findViewById(R.id.bloodGroup);
		Button mRenewalBlood = findViewById(R.id.renewalBloodBtn);
		Button mOldCheneez = findViewById(R.id.oldCheneezBtn);
		Button mJapanBlood = findViewById(R.id.japanMethBtn);
		Button mMayaMeth = findViewById(R.id.btnMaya);
		ImageView mAbout = findViewById(R.id.about_program);
		noAdsIcon = findViewById(R.id.ivNoAds);
		ImageView ivShare = findViewById(R.id.ivShare);

		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenScreen");
		params.putString(FirebaseAnalytics.Param.ITEM_ID, "MainActivity");
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ItemName");
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		isPurchased = preferences.getBoolean("purchased", false);
		// Billing is set up only when nothing has been bought; otherwise refreshAds hides the
		// no-ads icon.
		if (!isPurchased)
		{
			PurchaseManager purchaseManager = new PurchaseManager(this);
			billingManager = new BillingManager(this, purchaseManager.getPurchaseListener());
		} else
			refreshAds(false);

		mAbout.setOnClickListener(this::openAboutProgram);
		FontUtils.setComicFont(this, mBloodGroup);
		FontUtils.setComicFont(this, mRenewalBlood);
		FontUtils.setComicFont(this, mOldCheneez);
		FontUtils.setComicFont(this, mJapanBlood);
		FontUtils.setComicFont(this, mMayaMeth);

		adRequest = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());

		SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean purchased = preferences2.getBoolean("purchased", false);
		if (!purchased)
			interstitialAd.loadAd(adRequest);

		ivShare.setOnClickListener(this::shareImage);
		// Buyers never see the no-ads button; other users get the purchase flow when they click
		// it.
		if (!purchased)
			noAdsIcon.setOnClickListener(this::onNoAdsClicked);
		else
			noAdsIcon.setVisibility(View.GONE);
	}

	private void openAboutProgram(View view)
	{
		Intent intent = new Intent(MainActivity.this, AboutProgram.class);
		startActivity(intent);
	}

	private void shareImage(View view)
	{
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ivShare");
		params.putString(FirebaseAnalytics.Param.ITEM_ID, "Share");
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		// Blocks repeated taps for 2000 ms; the handler, created on the main thread, re-enables
		// the view there.
		view.setEnabled(false);
		//set a new Handler to enable the view again in 2 seconds
		final Handler handler = new Handler();
		handler.postDelayed(() -> enableView(view), 2000);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		ShareHelper.shareApp(intent, this, 0);
	}

	private static void enableView(View v)
	{
		v.setEnabled(true);
	}

	/**
	 * Ignores its argument and shows the no-ads icon only while the purchase flag is false.
	 */
	@Override
	public void refreshAds(boolean remove)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean purchased = prefs.getBoolean("purchased", false);

		noAdsIcon.setVisibility(View.VISIBLE);
		if (purchased)
		{
			noAdsIcon.setVisibility(View.GONE);
		}
	}

	private void onNoAdsClicked(View view)
	{
		AnalyticsHelper.logSelectContent(analytics, "NO ads", "MainActivity");

		// A response code above -1 is treated as billing being ready; otherwise the user sees a
		// short toast.
		if (billingManager != null && billingManager.getBillingResponseCode() > -1)
			billingManager.launchPurchaseFlow("bog_disable_ads", "inapp", this);
		else
			Toast.makeText(this, "Billing not initialized", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed()
	{
		// For example, after five stored presses reloadCount is 5 and the rating dialog opens; the
		// counter is still incremented below in either case.
		reloadCount = preferences.getInt("appReloaded", 0);
		if (reloadCount >= 5)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			TextView titleView = new TextView(this);
			// The custom font is applied by hand to the title and to the dialog's content text.
			Typeface custom = Typeface.createFromAsset(getAssets(), "comicrelief.ttf");
			titleView.setTypeface(custom);
			titleView.setText(getResources().getText(R.string.rating_app));

			final float scale = getResources().getDisplayMetrics().density;
			int dpAsPixels = (int) (20 * scale + 0.5f);
			// 20 dp converted to pixels with rounding; at density 3.0 it gives (int) 60.5 = 60.
			titleView.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
			titleView.setTextSize(20);
			titleView.setTextColor(getResources().getColor(R.color.violet));
			alertDialogBuilder.setCustomTitle(titleView);

			// Not cancelable, so once a rating is set the user must answer yes or no.
			alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(android.R.string.yes), this::onRateYes).setNegativeButton(getResources().getString(R.string.no), this::dismissDialog);

			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.rating_dialog, null);
			ratingBar = dialogView.findViewById(R.id.ratingbar);

			TextView textView = dialogView.findViewById(R.id.contentTv);
			textView.setTypeface(custom);

			alertDialogBuilder.setView(dialogView);
			ratingBar.setMax(5);

			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

			ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
			{
				// enable the positive button
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

				// enable the negative button
				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
			});
			// Both buttons stay disabled until the rating bar changes; getButton is only usable
			// after show().
			alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
		} else
		if (PromoHelper.showInstallDialog(this, analytics))
		{
			// The activity closes only when the install-promotion helper returns true.
			super.onBackPressed();
		}

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before the user answers the rating dialog, so onRateYes and dismissDialog overwrite
		// this value afterwards.
		preferences.edit().putInt("appReloaded", reloadCount + 1).commit();
	}

	/**
	 * Sets the counter to -8, so with one added per back press the dialog comes back on the 14th
	 * press. A five-star rating opens the store page; any lower rating closes the dialog and the
	 * activity.
	 */
	private void onRateYes(DialogInterface dialog, int which)
	{
		final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreference.edit().putInt("appReloaded", -8).commit();

		if (ratingBar != null)
		{
			// Only five stars opens the store; if the launch fails, a toast is shown instead.
			if (ratingBar.getRating() == 5)
			{
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try
				{
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e)
				{
					Toast.makeText(this, "Internet disabled", Toast.LENGTH_LONG).show();
				}
			} else
			{
				dialog.cancel();
				finish();
			}

			// Logged for any rating, for example "Yes 3.0".
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fab menu Rate app");
			params.putString(FirebaseAnalytics.Param.ITEM_ID, "Yes " + ratingBar.getRating());
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
		}
	}

	/**
	 * Handles "no": sets the counter to -3, so the dialog comes back on the ninth back press. It
	 * then logs the answer and closes both the dialog and the activity.
	 */
	private void dismissDialog(DialogInterface dialog, int id)
	{
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreference.edit().putInt("appReloaded", -3).commit();

		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fab menu Rate App");
		params.putString(FirebaseAnalytics.Param.ITEM_ID, "No");
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		dialog.cancel();
		finish();
	}

	/**
	 * Maps each method button ID to its activity, starts that activity, then shows the
	 * interstitial over it if one has loaded.
	 */
	public void onClickButton(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.bloodGroup:
				intent = new Intent(MainActivity.this, BloodGroupActivity.class);
				break;
			case R.id.renewalBloodBtn:
				intent = new Intent(MainActivity.this, RenewalBlood.class);
				break;
			case R.id.oldCheneezBtn:
				intent = new Intent(MainActivity.this, OldChinese.class);
				break;
			case R.id.japanMethBtn:
				intent = new Intent(MainActivity.this, JapanActivity.class);
				break;
			case R.id.btnMaya:
				intent = new Intent(MainActivity.this, MayaActivity.class);
				break;
		}
		startActivity(intent);
		showInterstitialIfLoaded();
	}

	@Override
	public void onDestroy()
	{
		// Releases the billing connection; the manager is null when the user had already
		// purchased.
		if (billingManager != null)
			billingManager.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Does nothing for buyers; otherwise shows the interstitial only if loading has finished.
	 */
	public void showInterstitialIfLoaded()
	{
		boolean purchased = preferences.getBoolean("purchased", false);
		if (purchased) return;
		if (interstitialAd.isLoaded())
		{
			// runOnUiThread runs the call at once when already on the UI thread and posts it
			// otherwise.
			runOnUiThread(this::showInterstitial);
			Log.d("asdasdasdas", "asdas");
		} else
		{
			Log.d("asdasdasdas1", "asdas");
		}
	}

	private void showInterstitial()
	{
		interstitialAd.show();
	}
}
