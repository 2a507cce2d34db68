/*
 * Removes a favorite when its swipe action fires: writes 0 for the contact id in FavoriteDatabase,
 * drops the row from the fragment's list, refreshes the adapter and closes any open swipe rows.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.adapter.FavoriteAdapter;

class FavoritesSwipeListener implements FavoriteAdapter.OnItemActionListener {

    final FavoritesFragment favoritesFragment;

    FavoritesSwipeListener(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public void onItemAction(View view, int position) {
        // The id is read before remove, since afterwards position would point at the next contact.
        favoritesFragment.favorites
                .putFavorite("" + favoritesFragment.favoriteContacts.get(position).getId(), 0);
        this.favoritesFragment.favoriteContacts.remove(position);
        this.favoritesFragment.adapter.notifyDataSetChanged();
        this.favoritesFragment.listView.closeOpenedItems();
    }
}
