/*
 * Reports a trash tap on a blocked-number row to the adapter's OnBlockRemoveListener, then redraws
 * the list and closes any swiped-open rows.
 */
package com.dorrario.os11.theme.adapter;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final BlockListAdapter adapter;
    final int position;

    RemoveClickListener(BlockListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onRemove(position);
        adapter.notifyDataSetChanged();
        adapter.closeAllItems();
    }
}
