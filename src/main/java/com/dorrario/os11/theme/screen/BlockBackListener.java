/*
 * Back button handler for the blocked-numbers screen: it builds a new SettingsFragment and has
 * MainActivity slide it in from the left.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class BlockBackListener
        implements View.OnClickListener {
    final BlockedNumbersFragment fragment;

    BlockBackListener(BlockedNumbersFragment blockednumbersfragment) {
        fragment = blockednumbersfragment;
    }

    @Override
    public void onClick(View view) {
        SettingsFragment settingsfragment = new SettingsFragment();
        ((MainActivity)fragment.getActivity()).showFragmentWithAnimation(settingsfragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }
}
