package com.dorrario.os11.theme.screen;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener2 implements View.OnKeyListener {

    final ContactFragment contactsFragment;

    EnterKeyListener2(ContactFragment contactFragment) {
        this.contactsFragment = contactFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // swallow the Enter key
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Both its down and up events are consumed here.
            return true;
        }
        // Every other key falls through to the view's own handling.
        return false;
    }
}
