/*
 * Removes the last typed character and redraws the display by the same rule as digit entry. Once
 * the number is empty, the add and delete buttons are hidden.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

class KeypadBackspaceListener
  implements View.OnClickListener
{
  final KeypadFragment fragment;

  KeypadBackspaceListener(KeypadFragment keypadFragment) {
    this.fragment = keypadFragment;
  }

  @Override
  public void onClick(View view)
  {
    // Needs a non-empty number, because substring(0, -1) would throw; the delete button is only
    // shown after a key has been typed.
    this.fragment.number = this.fragment.number.substring(0, this.fragment.number.length() - 1);
    // For example, 17 characters become 16, so the display shows "..." plus the last 15; at
    // exactly 15 the whole number is shown.
    if (this.fragment.number.length() > 15) {
      this.fragment.displayText = this.fragment.number.substring(this.fragment.number.length() - 15, this.fragment.number.length());
      this.fragment.displayText = ("..." + this.fragment.displayText);
      this.fragment.tvNumber.setText(this.fragment.displayText);
    } else {
      this.fragment.tvNumber.setText(this.fragment.number);
    }
    if (this.fragment.number.length() == 0) {
      this.fragment.btnAdd.setVisibility(View.INVISIBLE);
      this.fragment.btnDelete.setVisibility(View.INVISIBLE);
    }
  }
}
