/*
 * Applies the tapped screen theme at once through MainActivity.applyTheme, saves its grid position
 * under "theme" in the "launchMarket" preferences, confirms with a toast and returns to settings
 * with the back-slide animation.
 */
package com.dorrario.os11.theme.screen;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeFragment themeFragment;

    ThemeItemClickListener(ThemeFragment themeFragment) {
        this.themeFragment = themeFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        ((MainActivity) this.themeFragment.getActivity()).applyTheme(position);
        // The position itself is stored, not a drawable id, so reading it back depends on
        // themeImages keeping its order.
        this.themeFragment.editor.putInt("theme", position);
        this.themeFragment.editor.commit();
        Toast.makeText(this.themeFragment.getActivity(), "Change Theme Success!", Toast.LENGTH_SHORT).show();
        Fragment selectedFragment = new SettingsFragment();
        ((MainActivity) this.themeFragment.getActivity()).showFragmentWithAnimation(selectedFragment,
                R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }
}
