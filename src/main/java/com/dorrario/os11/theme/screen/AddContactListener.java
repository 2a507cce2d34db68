/*
 * Handles the add button on the contact list by creating a new AddContactFragment, keeping it in
 * the fragment's addFragment field, and asking MainActivity to slide it in from the right.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

class AddContactListener implements View.OnClickListener {
    final ContactFragment fragment;

    AddContactListener(ContactFragment contactfragment) {
        fragment = contactfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.addFragment = new AddContactFragment();
        ((MainActivity)fragment.getActivity()).showFragmentWithAnimation(fragment.addFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
    }
}
