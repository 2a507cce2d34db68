/*
 * Click handler fixed to one row position that forwards an info-area tap to the RecentAdapter's
 * listener with that position.
 */
package com.dorrario.os11.theme.adapter;

import android.view.View;

class RecentInfoClickListener implements View.OnClickListener {

    final int position;
    final RecentAdapter adapter;

    RecentInfoClickListener(RecentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onInfoClick(position);
    }
}
