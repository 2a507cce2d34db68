/*
 * Long press on delete clears the whole number and its display and hides add and delete. Returning
 * true consumes the press, so no backspace click follows.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

class KeypadClearLongClickListener
  implements View.OnLongClickListener
{
  final KeypadFragment fragment;

  KeypadClearLongClickListener(KeypadFragment keypadFragment) {
    this.fragment = keypadFragment;
  }

  @Override
  public boolean onLongClick(View view)
  {
    this.fragment.tvNumber.setText("");
    this.fragment.number = "";
    this.fragment.btnAdd.setVisibility(View.INVISIBLE);
    this.fragment.btnDelete.setVisibility(View.INVISIBLE);
    return true;
  }
}
