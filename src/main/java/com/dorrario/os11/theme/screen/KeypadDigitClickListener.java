/*
 * Appends the pressed key's tag, set in KeypadFragment.bindViews, to the number and shows the add
 * and delete buttons.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

class KeypadDigitClickListener
  implements View.OnClickListener
{
  final KeypadFragment fragment;

  KeypadDigitClickListener(KeypadFragment keypadFragment) {
    this.fragment = keypadFragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.btnAdd.setVisibility(View.VISIBLE);
    this.fragment.btnDelete.setVisibility(View.VISIBLE);
    this.fragment.number += view.getTag().toString();
    // Long numbers are cut from the front for display: a 17-character "12345678901234567" shows as
    // "...345678901234567". The full number is kept.
    if (this.fragment.number.length() > 15) {
      this.fragment.displayText = this.fragment.number.substring(this.fragment.number.length() - 15, this.fragment.number.length());
      this.fragment.displayText = ("..." + this.fragment.displayText);
      this.fragment.tvNumber.setText(this.fragment.displayText);
    } else {
      this.fragment.tvNumber.setText(this.fragment.number);
    }
  }
}
