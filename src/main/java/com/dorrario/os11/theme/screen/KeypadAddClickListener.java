/*
 * Opens the add-contact screen from the keypad, passing the typed number under "contact".
 * AddContactFragment reads that key to prefill its phone field, and the presence of the bundle
 * makes its Cancel return to the keypad.
 */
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
    // The typed number in full, not the display's "..." plus the last 15 characters.
    bundle.putString("contact", this.fragment.number);
    AddContactFragment addContactFragment = new AddContactFragment();
    ((MainActivity)this.fragment.getActivity()).showFragmentWithAnimation(addContactFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
  }
}
