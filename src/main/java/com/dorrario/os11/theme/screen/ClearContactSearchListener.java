/*
 * Clears the contact search: it hides the clear icon, empties the box, which through
 * ContactFragment's text watcher restores the full list, and closes the keyboard.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.util.KeyboardUtils;

class ClearContactSearchListener
        implements View.OnClickListener {
    final ContactFragment fragment;

    ClearContactSearchListener(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearIcon.setVisibility(View.INVISIBLE);
        fragment.searchBox.setText("");
        KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.searchBox);
    }
}
