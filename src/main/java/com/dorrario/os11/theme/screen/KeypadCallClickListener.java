/*
 * Dials the typed number through ContactActions, then puts the keypad back in its empty state,
 * with the number cleared and the add and delete buttons hidden.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.contacts.ContactActions;

class KeypadCallClickListener
  implements View.OnClickListener
{
  final KeypadFragment fragment;

  KeypadCallClickListener(KeypadFragment keypadFragment) {
    this.fragment = keypadFragment;
  }

  @Override
  public void onClick(View view)
  {
    ContactActions contactActions = new ContactActions(this.fragment.getActivity());
    contactActions.dial(this.fragment.number);

    // Cleared only after dial has been given the number.
    this.fragment.number = "";
    this.fragment.tvNumber.setText(this.fragment.number);

    this.fragment.btnAdd.setVisibility(View.INVISIBLE);
    this.fragment.btnDelete.setVisibility(View.INVISIBLE);
  }
}
