/*
 * Back button of the recordings screen: shows a new SettingsFragment with the left-to-center and
 * center-to-right slide, and no arguments.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class RecorderBackClickListener
  implements View.OnClickListener
{
  final RecorderFragment fragment;

  RecorderBackClickListener(RecorderFragment recorderFragment) {
    this.fragment = recorderFragment;
  }

  @Override
  public void onClick(View view)
  {
    SettingsFragment settingsFragment = new SettingsFragment();
    ((MainActivity)this.fragment.getActivity()).showFragmentWithAnimation(settingsFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
  }
}
