/*
 * Handles a tap on a call-theme tile. Any tile after the first saves its drawable id under
 * THEME_CALL_KEY, returns to settings and confirms with a toast. The first tile saves 0 under that
 * key and opens the gallery picker, leaving the rest to ThemeCallFragment.onActivityResult.
 */
package com.dorrario.os11.theme.screen;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class ThemeCallItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeCallFragment themeCallFragment;

    ThemeCallItemClickListener(ThemeCallFragment themeCallFragment) {
        this.themeCallFragment = themeCallFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        if (position > 0) {
            // The position indexes THEME_IMAGES directly; for example, position 3 stores
            // R.drawable.bgr2.
            this.themeCallFragment.editor.putInt(ThemeCallFragment.THEME_CALL_KEY, ThemeCallFragment.THEME_IMAGES[position]);
            this.themeCallFragment.editor.commit();
            Fragment selectedFragment = new SettingsFragment();
            ((MainActivity) this.themeCallFragment.getActivity()).showFragmentWithAnimation(selectedFragment,
                    R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            Toast.makeText(this.themeCallFragment.getActivity(), "Change Theme Success", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first item lets the user pick a custom picture from the gallery
        this.themeCallFragment.editor.putInt(ThemeCallFragment.THEME_CALL_KEY, 0);
        this.themeCallFragment.editor.commit();
        Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started through the fragment so that the result comes back to its onActivityResult with
        // REQUEST_PICK_IMAGE.
        this.themeCallFragment.startActivityForResult(imageIntent, ThemeCallFragment.REQUEST_PICK_IMAGE);
    }
}
