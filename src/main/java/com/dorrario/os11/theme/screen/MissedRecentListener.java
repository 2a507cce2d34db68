/*
 * Row actions for the missed-calls tab of RecentFragment, mirroring the all-calls listener. Each
 * position indexes missedEntries, the list the missed adapter holds. Tapping a row dials its
 * number, and info opens the detail screen of the first contact whose first number matches.
 */
package com.dorrario.os11.theme.screen;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.RecentAdapter;
import com.dorrario.os11.theme.model.Contact;

import java.util.Iterator;

class MissedRecentListener
  implements RecentAdapter.RecentItemListener
{
  final RecentFragment fragment;

  MissedRecentListener(RecentFragment recentFragment) {
    this.fragment = recentFragment;
  }

  @Override
  public void onContactClick(int position)
  {
    this.fragment.callManager.dial(this.fragment.missedEntries.get(position).getNumber());
  }

  @Override
  public void onDelete(int position)
  {
    // The store deletes every entry for this number, but only the row at this position leaves the
    // local list. Other missed rows with the same number stay until the next onResume or tab
    // switch reloads the lists.
    this.fragment.contactStore.deleteCallLogEntries(this.fragment.missedEntries.get(position).getNumber());
    // recentEntries is not touched here; it is refilled on the next reload.
    this.fragment.missedEntries.remove(position);
    this.fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void onInfoClick(int position)
  {
    // Reset so that a match from an earlier lookup cannot open the wrong contact.
    this.fragment.hasMatch = false;
    Contact contact = new Contact();
    Iterator<Contact> iterator = this.fragment.contacts.iterator();
    while (iterator.hasNext()) {
      contact = iterator.next();
      // Compares only each contact's first number; the loop breaks at the first match, leaving it
      // in contact.
      if (PhoneNumberUtils.compare(contact.getPhoneNumbers().get(0), this.fragment.missedEntries.get(position).getNumber())) {
        this.fragment.hasMatch = true;
        break;
      }
    }
    if (this.fragment.hasMatch) {
      Bundle bundle = new Bundle();
      bundle.putSerializable(MainActivity.CONTACT_KEY, contact);
      bundle.putInt(MainActivity.INDEX_KEY, 1);
      ContactDetailFragment detailFragment = new ContactDetailFragment();
      ((MainActivity)this.fragment.getActivity()).showFragmentWithAnimation(detailFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
    } else {
      Toast.makeText(this.fragment.getActivity(), "Contact don't exist", Toast.LENGTH_SHORT).show();
    }
  }
}
