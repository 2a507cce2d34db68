/*
 * Click handler fixed to one row position that forwards a contact-area tap to the RecentAdapter's
 * listener with that position.
 */
package com.dorrario.os11.theme.adapter;

import android.view.View;

class RecentContactClickListener implements View.OnClickListener {

    final int position;
    final RecentAdapter adapter;

    RecentContactClickListener(RecentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onContactClick(position);
    }
}
