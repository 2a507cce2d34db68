/*
 * Opens ContactDetailFragment for the tapped favorite with a slide-in animation, passing the
 * contact and origin index 0. It acts only when the adapter has an OnItemActionListener set,
 * though it never calls it, and it needs the adapter's context to be MainActivity.
 */
package com.dorrario.os11.theme.adapter;

import android.os.Bundle;
import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.screen.ContactDetailFragment;

class ContactDetailClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final int position;

    ContactDetailClickListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            // The contact is read at tap time from the adapter's current list, using the position
            // captured at bind.
            Contact contact = adapter.contacts.get(position);
            Bundle bundle = new Bundle();
            // The index 0 marks a favorites origin, where the contact list sends 2.
            bundle.putSerializable(MainActivity.CONTACT_KEY, contact);
            bundle.putInt(MainActivity.INDEX_KEY, 0);
            ContactDetailFragment detailFragment = new ContactDetailFragment();
            ((MainActivity) adapter.context).showFragmentWithAnimation(detailFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
        }
    }
}
