package com.dorrario.os11.theme.screen;

class EditFocusListener implements net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener {

    final ContactFragment contactFragment;

    EditFocusListener(ContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // Acts only when the keyboard hides; the search box is reset so that a later touch can
        // focus it again.
        if (!isOpen) {
            this.contactFragment.searchBox.setFocusable(false);
            this.contactFragment.searchBox.setFocusableInTouchMode(true);
        }
    }
}
