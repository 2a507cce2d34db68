/*
 * Saves the tapped grid position as the theme and marks first run done, then opens MainActivity
 * with a slide transition and closes StartActivity.
 */
package com.dorrario.os11.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ThemeSelectListener implements AdapterView.OnItemClickListener {
    final StartActivity activity;

    ThemeSelectListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping the second image stores 1, which MainActivity.applyTheme maps to
        // "#242324".
        activity.preferencesEditor.putInt("theme", position);
        activity.preferencesEditor.putBoolean("start", true);
        // commit() is synchronous, so MainActivity's onCreate reads the new values.
        activity.preferencesEditor.commit();
        Toast.makeText(activity, "Setting Theme Success!", Toast.LENGTH_SHORT).show();
        activity.startActivity(activity.mainIntent);
        activity.overridePendingTransition(R.anim.anim_right_to_center, R.anim.anim_center_to_left);
        activity.finish();
    }
}
