package com.dorrario.os11.theme.adapter;

import android.view.ViewTreeObserver;

/**
 * Sets the list's swipe offset from a row's measured widths after each layout pass.
 */
class OffsetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FavoriteAdapter adapter;
    final FavoriteAdapter.FavoriteViewHolder holder;

    OffsetLayoutListener(FavoriteAdapter adapter, FavoriteAdapter.FavoriteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a 1080 px front view minus a 200 px delete button gives an offset of 880.
        adapter.listView.setOffsetLeft(holder.leftLayout.getMeasuredWidth() - holder.deleteButton.getMeasuredWidth());
    }
}
