/*
 * Row actions for the all-calls tab of RecentFragment. Tapping a row dials its number, delete
 * removes every entry for that number, and info looks the number up among the loaded contacts to
 * open their detail screen. It reads and changes the fragment's package fields directly, so each
 * position indexes recentEntries, the same list the all-calls adapter holds.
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

class AllRecentListener
  implements RecentAdapter.RecentItemListener
{
  final RecentFragment fragment;

  AllRecentListener(RecentFragment recentFragment) {
    this.fragment = recentFragment;
  }

  @Override
  public void onContactClick(int position)
  {
    this.fragment.callManager.dial(this.fragment.recentEntries.get(position).getNumber());
  }

  @Override
  public void onDelete(int position)
  {
    // Deletion in the store is keyed by number, so every row of that number is removed locally,
    // then the current adapter is told to redraw.
    String number = this.fragment.recentEntries.get(position).getNumber();
    this.fragment.contactStore.deleteCallLogEntries(number);
    // Walks backwards so that removing index i does not shift entries that have not been checked
    // yet; for example, two rows of the same number at 2 and 5 are both removed.
    for (int i = this.fragment.recentEntries.size() - 1; i >= 0; i--) {
      if (this.fragment.recentEntries.get(i).getNumber().equals(number)) {
        this.fragment.recentEntries.remove(i);
      }
    }
    this.fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void onInfoClick(int position)
  {
    // Reset on every lookup, so an earlier match cannot carry over to this row.
    this.fragment.hasMatch = false;
    Contact contact = new Contact();
    Iterator<Contact> iterator = this.fragment.contacts.iterator();
    while (iterator.hasNext()) {
      contact = iterator.next();
      // Only each contact's first number is compared; PhoneNumberUtils.compare matches numbers
      // that differ only in formatting. The loop stops at the first match, so contact holds the
      // match.
      if (PhoneNumberUtils.compare(contact.getPhoneNumbers().get(0), this.fragment.recentEntries.get(position).getNumber())) {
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
