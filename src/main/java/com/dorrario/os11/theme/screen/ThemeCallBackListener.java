/*
 * Sends the user back from the call-theme screen: a tap builds a new SettingsFragment and has the
 * hosting MainActivity show it with the left-to-center and center-to-right animations, mirroring
 * the forward slide; nothing on the call-theme screen is saved here.
 */
package com.dorrario.os11.theme.screen;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class ThemeCallBackListener implements View.OnClickListener {
    final ThemeCallFragment themeCallFragment;

    ThemeCallBackListener(ThemeCallFragment themeCallFragment) {
        this.themeCallFragment = themeCallFragment;
    }

    public void onClick(View view) {
        Fragment selectedFragment = new SettingsFragment();
            ((MainActivity) this.themeCallFragment.getActivity())
                .showFragmentWithAnimation(selectedFragment,
                    R.anim.anim_left_to_center,
                    R.anim.anim_center_to_right, null);
    }
}
