package com.dorrario.os11.theme.screen;

class SearchFocusListener implements a.a.a.a.f {
    final AddFavoriteFragment fragment;

    SearchFocusListener(AddFavoriteFragment addFavoriteFragment) {
        fragment = addFavoriteFragment;
    }

    @Override
    public void a(boolean flag) {
        // Turning focusability off and back on in touch mode drops focus while keeping the box
        // tappable.
        if (!flag) {
            fragment.searchBox.setFocusable(false);
            fragment.searchBox.setFocusableInTouchMode(true);
        }
    }
}
