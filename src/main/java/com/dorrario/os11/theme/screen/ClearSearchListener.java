/*
 * Clears the favorites search: it hides the clear icon, empties the box, which through
 * AddFavoriteFragment's text watcher restores the full list, and closes the keyboard.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.util.KeyboardUtils;

class ClearSearchListener
        implements View.OnClickListener {
    final AddFavoriteFragment fragment;

    ClearSearchListener(AddFavoriteFragment addFavoriteFragment) {
        fragment = addFavoriteFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearIcon.setVisibility(View.INVISIBLE);
        fragment.searchBox.setText("");
        KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.searchBox);
    }
}
