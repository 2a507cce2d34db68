/*
 * Handles the back control on the font screen by building a fresh SettingsFragment and asking the
 * hosting MainActivity to show it with the left-to-center and center-to-right animations, the
 * reverse of the slide that settings uses to open a screen.
 */
package com.dorrario.os11.theme.screen;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class TextFontBackListener implements View.OnClickListener {
    final TextFontFragment textFontFragment;

    TextFontBackListener(TextFontFragment textFontFragment) {
        this.textFontFragment = textFontFragment;
    }

    public void onClick(View view) {
        Fragment selectedFragment = new SettingsFragment();
            ((MainActivity) this.textFontFragment.getActivity()).showFragmentWithAnimation(selectedFragment,
                R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }
}
