/*
 * Shows a first-run grid of four theme preview images and hands taps to ThemeSelectListener, which
 * saves the choice and opens MainActivity. Once the "start" flag is saved in the "launchMarket"
 * preferences, later launches go straight to MainActivity.
 */
package com.dorrario.os11.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;

import com.dorrario.os11.theme.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {

	private boolean alreadyStarted = false;

	/**
	 * Preview drawables in grid order; a tap's position, 0 to 3, becomes the saved theme value.
	 */
	public int[] themeImages = { R.drawable.screen1, R.drawable.screen2,
			R.drawable.screen3, R.drawable.screen4 };

	private GridView themeGrid;

	private ImageGridAdapter themeAdapter;

	private List<Integer> themeIds;

	private SharedPreferences preferences;

	/**
	 * Package-visible so ThemeSelectListener can write through it and start mainIntent.
	 */
	SharedPreferences.Editor preferencesEditor;

	Intent mainIntent;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.fragment_theme);
		preferences = getSharedPreferences("launchMarket", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		mainIntent = new Intent(StartActivity.this, MainActivity.class);
		alreadyStarted = preferences.getBoolean("start", false);
		// finish() does not return, so the rest of onCreate still runs and builds the grid before
		// the activity closes.
		if (alreadyStarted) {
			startActivity(mainIntent);
			finish();
		}
		bindViews();
		themeIds = new ArrayList<Integer>();
		for (Integer i : themeImages) {
			themeIds.add(i);
		}
		themeAdapter = new ImageGridAdapter(this, R.layout.item_theme, themeIds);
		themeGrid.setAdapter(themeAdapter);
		themeAdapter.notifyDataSetChanged();
		themeGrid.setOnItemClickListener(new ThemeSelectListener(this));
	}

	private void bindViews() {
		themeGrid = (GridView) findViewById(R.id.gv_theme);
	}

}
