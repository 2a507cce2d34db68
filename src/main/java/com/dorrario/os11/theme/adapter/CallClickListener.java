/*
 * Dials the first phone number of the favorite at the stored position, using the adapter's
 * context, which must be an Activity.
 */
package com.dorrario.os11.theme.adapter;

import android.app.Activity;
import android.view.View;

import com.dorrario.os11.theme.contacts.ContactActions;

class CallClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final int position;

    CallClickListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ContactActions contactActions = new ContactActions((Activity) adapter.context);
        // Throws if that contact's phone number list is empty.
        contactActions.dial(adapter.contacts.get(position).getPhoneNumbers().get(0));
    }
}
