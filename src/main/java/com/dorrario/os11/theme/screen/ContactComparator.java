/*
 * Orders Contact objects for ContactFragment by the difference of the KeyboardUtils.letterOrder
 * values of their names, so the smaller value sorts first; as a raw Comparator it casts both
 * arguments to Contact.
 */
package com.dorrario.os11.theme.screen;

import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.util.KeyboardUtils;

import java.util.Comparator;

class ContactComparator implements Comparator {
    final ContactFragment fragment;

    ContactComparator(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByLetter((Contact) first, (Contact) second);
    }

    public int compareByLetter(Contact contact, Contact contact1) {
        return KeyboardUtils.letterOrder(contact.getName()) - KeyboardUtils.letterOrder(contact1.getName());
    }
}
