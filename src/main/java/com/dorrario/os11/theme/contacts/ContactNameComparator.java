/*
 * Orders contacts by name, ignoring case, for the sort in ContactReader.loadContacts. Both names
 * must be non-null.
 */
package com.dorrario.os11.theme.contacts;

import com.dorrario.os11.theme.model.Contact;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class ContactNameComparator implements Comparator {
	final ContactReader contactReader;

	ContactNameComparator(ContactReader contactReader) {
		this.contactReader = contactReader;
	}

	public int compare(Object a, Object b) {
		return compareNames((Contact) a, (Contact) b);
	}

	public int compareNames(Contact x, Contact y) {
		return (x.getName().compareToIgnoreCase(y.getName()));
	}

}
