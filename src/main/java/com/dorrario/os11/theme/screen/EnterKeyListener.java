package com.dorrario.os11.theme.screen;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final AddFavoriteFragment fragment;

    EnterKeyListener(AddFavoriteFragment addFavoriteFragment) {
        fragment = addFavoriteFragment;
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter is consumed so it never reaches the search box; every other key passes through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        } else {
            return false;
        }
    }
}
