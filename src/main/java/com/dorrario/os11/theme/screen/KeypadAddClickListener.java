package com.dorrario.os11.theme.screen;

import android.os.Bundle;
import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class KeypadAddClickListener
  implements View.OnClickListener
{
  final KeypadFragment fragment;

  KeypadAddClickListener(KeypadFragment keypadFragment) {
    this.fragment = keypadFragment;
  }

  @Override
  public void onClick(View view)
  {
    Bundle bundle = new Bundle();
    // This takes the text shown on screen. Past 15 characters, that is "..." plus the last 15
    // characters, not the full number.
    bundle.putString("contact", this.fragment.tvNumber.getText().toString());
    AddContactFragment addContactFragment = new AddContactFragment();
    ((MainActivity)this.fragment.getActivity()).showFragmentWithAnimation(addContactFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
  }
}
