/*
 * Trash-button handler that asks the adapter's listener to delete its row, then redraws the list
 * and closes every open swipe row.
 */
package com.dorrario.os11.theme.adapter;

import android.view.View;

class RecentTrashClickListener implements View.OnClickListener {

    final int position;
    final RecentAdapter adapter;

    RecentTrashClickListener(RecentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(position);
        // Runs after onDelete, so the redraw reflects whatever the listener removed.
        adapter.notifyDataSetChanged();
        adapter.closeAllItems();
    }
}
