/*
 * Forwards a tap to the adapter's OnItemActionListener with the tapped view and the row position
 * captured at bind; without a listener, it does nothing.
 */
package com.dorrario.os11.theme.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final int position;

    DeleteClickListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemAction(view, position);
        }
    }
}
