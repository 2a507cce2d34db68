/*
 * Keyboard visibility listener for AddFavoriteFragment: when the keyboard closes it turns
 * focusability off and back on in touch mode, which removes focus from the search box while
 * letting the next tap focus it.
 */
package com.dorrario.os11.theme.screen;

class SearchFocusListener implements net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener {
    final AddFavoriteFragment fragment;

    SearchFocusListener(AddFavoriteFragment addFavoriteFragment) {
        fragment = addFavoriteFragment;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        if (!isOpen) {
            fragment.searchBox.setFocusable(false);
            fragment.searchBox.setFocusableInTouchMode(true);
        }
    }
}
