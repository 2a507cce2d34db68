/*
 * Row tap handler that forwards its fixed position to the RecordAdapter's listener as an item
 * click.
 */
package com.dorrario.os11.theme.adapter;

import android.view.View;

class RecordItemClickListener implements View.OnClickListener {

    final int position;
    final RecordAdapter adapter;

    RecordItemClickListener(RecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
