/*
 * Cancel button handler of AddFavoriteFragment: it returns to a new FavoritesFragment through
 * MainActivity with a slide from the left, storing nothing.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class OpenFavoritesListener
        implements View.OnClickListener  {
    final AddFavoriteFragment fragment;

    OpenFavoritesListener(AddFavoriteFragment addFavoriteFragment) {
        fragment = addFavoriteFragment;
    }

    @Override
    public void onClick(View view) {
        FavoritesFragment favoritesfragment = new FavoritesFragment();
        ((MainActivity)fragment.getActivity()).showFragmentWithAnimation(favoritesfragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }
}
