/*
 * Builds the contact list from the phone and email tables of the contacts provider. The
 * constructor loads every contact-id and email pair once. loadContacts walks all phone rows,
 * merges rows that share a display name into one Contact with several numbers, and attaches the
 * first email found for the id. It then sorts by name and places contacts whose first letter is in
 * SideBar.LETTERS ahead of the rest. findContactByNumber rebuilds that whole list on each call and
 * searches it.
 */
package com.dorrario.os11.theme.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.SideBar;

import java.util.ArrayList;
import java.util.Collections;

public class ContactReader {

	
	private ContentResolver resolver;

	/**
	 * Filled once in the constructor, so emails added afterwards are not seen by this instance.
	 */
	private ArrayList<ContactEntry> emails;

	/**
	 * The cursor indexes in loadContacts follow this order, and index 4, the phone data row's _ID,
	 * is stored as rawId.
	 */
	private static final String[] PHONE_PROJECTION = new String[] {
			Phone.CONTACT_ID,  Phone.PHOTO_URI, Phone.DISPLAY_NAME, 
			Phone.NUMBER, Phone._ID, Phone.LOOKUP_KEY };

	private static final String[] EMAIL_PROJECTION = new String[] { Email.CONTACT_ID,
			Email.DATA };

	Contact currentContact;
	/**
	 * Reset for each contact in the grouping loop of loadContacts.
	 */
	private boolean sideBarMatched = false;
	public ContactReader(Context context) {
		resolver = context.getContentResolver();

		emails = new ArrayList<ContactEntry>();

		Cursor emailCursor = resolver.query(CommonDataKinds.Email.CONTENT_URI,
				EMAIL_PROJECTION, null, null, null);
		
		while (emailCursor.moveToNext()) {
			emails.add(new ContactEntry(emailCursor.getInt(0), emailCursor
					.getString(1)));
		}
		emailCursor.close();

	}

	public ArrayList<Contact> loadContacts() {

		boolean added;
		
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		ArrayList<Contact> contactListSideBar	= new ArrayList<Contact>();
		ArrayList<Contact> contactListOther	= new ArrayList<Contact>();
		
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION,
				null, null, null);

		String name, number, photo, lookup;
		int id; long rawId;
		Contact contact;
		
		while (phoneCursor.moveToNext()) {

			id = phoneCursor.getInt(0);
			photo = phoneCursor.getString(1);
			name = phoneCursor.getString(2);

			// A null name becomes "#", and any other name gets its first letter upper-cased, so
			// "anna" becomes "Anna". An empty name would throw here.
			if(name == null){
				name = "#";
			}else{
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
			}
			
			number = phoneCursor.getString(3);
			// Dashes and spaces are removed, so "555-12 34" becomes "5551234".
			number = number.replace("-", "");
			number = number.replace(" ", "");
			rawId = phoneCursor.getLong(4);
			lookup = phoneCursor.getString(5);
			added = false;
			
			// Phone rows are merged by display name. A row whose name matches an existing contact
			// only adds its number to that contact's list.
			for (Contact ctt:contacts) {
				if(name.equals(ctt.getName())){
					ArrayList<String> arrayPhones = ctt.getPhoneNumbers();
					arrayPhones.add(number);
					ctt.setPhoneNumbers(arrayPhones);
					added = true;
					break;
				}
			}
			
			if(!added){
				ArrayList<String> arrayPhones = new ArrayList<String>();
				arrayPhones.add(number);
				boolean createContact = true;
				// Takes the first email loaded for this contact id, and a contact with none gets
				// an empty string.
				for (int i = 0; i < emails.size(); i++) {
					if(id == emails.get(i).getContactId()){
						contact = new Contact(id, photo, name, arrayPhones, false, emails.get(i).getEmail(),rawId, lookup);
						contacts.add(contact);
						createContact = false;
						break;
					}
				}
				if(createContact){
					contact = new Contact(id, photo, name, arrayPhones, false, "", rawId,lookup);
					contacts.add(contact);
				}
			}
		}
		
		
		phoneCursor.close();
		// Collections.sort is stable, so contacts with equal names keep cursor order.
		Collections.sort(contacts, new ContactNameComparator(this));
		
		
		for (Contact c1:contacts) {
			sideBarMatched = false;
			// Uses the upper-cased first character. "#" from a null name joins the sidebar group
			// only if SideBar.LETTERS contains it.
			String str = c1.getName().substring(0, 1).toUpperCase();
			
			for(String item: SideBar.LETTERS){
				if (str.equals(item)) {
					contactListSideBar.add(c1);
					sideBarMatched = true;
					break;
				}
			}
			if (sideBarMatched == false) {
				contactListOther.add(c1);
			}
		}
		
		// Sidebar contacts come first, then the rest, and each group stays in name order.
		ArrayList<Contact> arrayMerger = new ArrayList<Contact>();
		
		//sidebar
		for (Contact contact2 : contactListSideBar) {
			arrayMerger.add(contact2);
		}
		
		//other --> numbers etc
		for (Contact contact2 : contactListOther) {
			arrayMerger.add(contact2);
		}
		
		return arrayMerger;
	}

	/**
	 * Reloads every contact on each call and compares the number only with each contact's first
	 * number, using PhoneNumberUtils.compare. With no match, it returns a new Contact that holds
	 * just this number.
	 */
	public Contact findContactByNumber(String number) {
		Contact contact = new Contact();
		
		for(Contact item:loadContacts()){
			if(PhoneNumberUtils.compare(number, item.getPhoneNumbers().get(0))){
				contact = item;
				return contact;
			}
		}
		
		ArrayList<String> list = new ArrayList<String>();
		list.add(number);
		contact.setPhoneNumbers(list);

		return contact;
	}
	
}
