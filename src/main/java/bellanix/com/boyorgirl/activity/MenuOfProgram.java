/*
 * Builds a start screen whose two buttons use a font loaded from assets and keep their labels'
 * written case. The click handlers build a new intent or dialog each time, and onResume finishes
 * the activity whenever visitCount is above zero.
 */
package bellanix.com.boyorgirl.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.adapter.OtherAppsAdapter;

/**
 * Start menu. One button opens MainActivity; the other shows an other-apps dialog with a styled
 * title.
 */
public class MenuOfProgram extends AppCompatActivity
{
	/**
	 * Checked in onResume; any positive value closes the screen when it resumes.
	 */
	int visitCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_of_program);

		// Loaded from the assets folder; createFromAsset throws if the file cannot be found.
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "comicrelief.ttf");

		Button startProgram = findViewById(R.id.startBtn);
		startProgram.setTypeface(custom_font);
		// A null transformation shows the label as written, without an all-caps transform.
		startProgram.setTransformationMethod(null);

		//Go to Menu
		startProgram.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(MenuOfProgram.this, MainActivity.class);
				startActivity(intent);
			}
		});

		Button btnAnotherApps = findViewById(R.id.anotherAppBtn);
		btnAnotherApps.setTypeface(custom_font);
		btnAnotherApps.setTransformationMethod(null);

		//Build the other apps dialog
		btnAnotherApps.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A new dialog, list and adapter are built on every click, so nothing is kept
				// between openings.
				android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(MenuOfProgram.this);
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.other_apps_list, null);
				dialogBuilder.setView(dialogView);
				RecyclerView recyclerView = dialogView.findViewById(R.id.rvOtherApps);
				recyclerView.setLayoutManager(new LinearLayoutManager(MenuOfProgram.this));
				recyclerView.setAdapter(new OtherAppsAdapter(MenuOfProgram.this));

				// The font is loaded again for the title instead of reusing the outer one.
				Typeface custom_font = Typeface.createFromAsset(getAssets(), "comicrelief.ttf");
				TextView titleView = new TextView(MenuOfProgram.this);
				titleView.setTypeface(custom_font);
				titleView.setText(getResources().getText(R.string.other_apps));
				// This padding is 20 raw pixels, not converted from dp.
				titleView.setPadding(20, 20, 20, 20);
				titleView.setTextSize(20);
				titleView.setTextColor(getResources().getColor(R.color.violet));
				dialogBuilder.setCustomTitle(titleView);
				dialogBuilder.show();

			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (visitCount > 0)
			finish();
	}
}
