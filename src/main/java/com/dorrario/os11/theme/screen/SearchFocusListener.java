package com.dorrario.os11.theme.screen;

class SearchFocusListener implements net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener {
    final AddFavoriteFragment fragment;

    SearchFocusListener(AddFavoriteFragment addFavoriteFragment) {
        fragment = addFavoriteFragment;
    }

    @Override
    public void onVisibilityChanged(boolean flag) {
        // Turning focusability off and back on in touch mode drops focus while keeping the box
        // tappable.
        if (!flag) {
            fragment.searchBox.setFocusable(false);
            fragment.searchBox.setFocusableInTouchMode(true);
        }
    }
}
