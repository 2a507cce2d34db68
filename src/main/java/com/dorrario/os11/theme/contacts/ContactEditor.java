/*
 * Edits the system contacts and the call log through the activity's content resolver.
 * updateContact and insertContact each build a list of ContentProviderOperations and apply it as
 * one batch against the contacts authority. deleteContact and deleteCallLogEntries instead query
 * for matching rows and delete them one at a time. Results come back as return values: true or
 * false for contacts, 1 or -1 for the call log.
 */
package com.dorrario.os11.theme.contacts;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.dorrario.os11.theme.model.Contact;

import java.util.ArrayList;

public class ContactEditor {
	
	Activity activity;
	/**
	 * Scratch fields written by updateContact, holding the last trimmed values it read.
	 */
	String name, email, phone;
	
	public ContactEditor(Activity activity) {
		this.activity = activity;
	}

	public boolean updateContact(Contact contact) {

		try {
			// Name, email and the first phone number must all be non-null, and the phone list must
			// not be empty. Otherwise the call here throws, and the catch turns that into false.
			name = contact.getName();
			name = name.trim();
			email = contact.getEmail();
			email = email.trim();
			phone = contact.getPhoneNumbers().get(0);
			phone = phone.trim();
			ContentResolver cResolver = activity.getContentResolver();

			// This selects data rows by contact id and MIME type. The name and email updates
			// rewrite every matching row; the phone update only the first phone row.
			String where = ContactsContract.Data.CONTACT_ID + " = ? AND "
					+ ContactsContract.Data.MIMETYPE + " = ?";

			String[] emailParams = new String[] {
					String.valueOf(contact.getId()),
					ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE };

			String[] nameParams = new String[] {
					String.valueOf(contact.getId()),
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };

			String[] phoneNumberParams = new String[] {
					String.valueOf(contact.getId()),
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// A field that is empty after trimming is skipped, so a blank never clears an existing
			// value. If all three are blank, the batch is empty.
			if (!email.equals("")) {
				ops.add(ContentProviderOperation
						.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(where, emailParams)
						.withValue(ContactsContract.CommonDataKinds.Email.DATA,
								email).build());
			}

			if (!name.equals("")) {
				ops.add(ContentProviderOperation
						.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(where, nameParams)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
								name).build());
			}

			// The _ID of the contact's first phone row is looked up so the update touches only
			// that row. With no phone row, getString on the empty cursor throws and the method
			// returns false before applying anything.
			if (!phone.equals("")) {
				Cursor phoneRows = cResolver.query(ContactsContract.Data.CONTENT_URI,
						new String[] { ContactsContract.Data._ID }, where, phoneNumberParams, null);
				phoneRows.moveToFirst();
				String[] firstPhoneParams = new String[] { phoneRows.getString(0) };
				phoneRows.close();
				ops.add(ContentProviderOperation
						.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data._ID + " = ?", firstPhoneParams)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
								phone).build());
			}

			// Runs every queued update together, and any failure lands in the catch and returns
			// false.
			cResolver.applyBatch(ContactsContract.AUTHORITY, ops);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Deletes through the lookup URI of each Contacts row carrying this id.
	 */
	public boolean deleteContact(int id) {

		ContentResolver cr = activity.getContentResolver();
		Cursor cur = cr
				.query(ContactsContract.Contacts.CONTENT_URI, null,
						ContactsContract.Contacts._ID + "=" + id, null, null);
		while (cur.moveToNext()) {
			try {
				String lookupKey = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
				Uri uri = Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
				// The extra _ID selection keeps the delete to the same contact that the lookup key
				// names.
				cr.delete(uri, ContactsContract.Contacts._ID + "=" + id, null);
			} catch (Exception e) {
				cur.close();
				return false;
			}
		}
		cur.close();
		return true;
	}
	
	public boolean insertContact(Contact contact) {

		boolean contactAdded = true;

		ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
		// This is index 0, the raw-contact insert. The data rows below take its generated id
		// through back references.
		int rawContactInsertIndex = contentProviderOperations.size();

		// A null account type and name make a local raw contact that is not tied to any sync
		// account.
		contentProviderOperations
				.add(ContentProviderOperation
						.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());

		contentProviderOperations
				.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, contact.getName()).build());

		// A phone row is always inserted, so an empty phone list throws here before any batch
		// runs.
		contentProviderOperations
				.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, contact.getPhoneNumbers().get(0))
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());

		contentProviderOperations
				.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Email.RAW_CONTACT_ID, rawContactInsertIndex)
						.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
						.withValue(Email.DATA, contact.getEmail() + "")
						.withValue(Email.TYPE, Email.TYPE_WORK).build());

		// Only the two checked batch exceptions become false.
		try {

			activity.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, contentProviderOperations);
			
		} catch (RemoteException e) {
			contactAdded = false;
		} catch (OperationApplicationException e) {
			contactAdded = false;
		}

		return contactAdded;
	}
	
	/**
	 * Finds call-log rows whose number column matches the text exactly, oldest first, and deletes
	 * each one by _ID. Returns 1 when every match is deleted or there are none. Returns -1 on the
	 * first delete that removes nothing, or on any exception.
	 */
	public int deleteCallLogEntries(String number) {
		
		try {
			String selection = "number = ? ";
			String[] selectionArgs = { number };
			Cursor cur = activity
					.getContentResolver()
					.query(CallLog.Calls.CONTENT_URI, null, selection,
							selectionArgs, "date ASC");
			if (cur.moveToFirst()) {
				do {
					int id = cur.getInt(cur.getColumnIndex(CallLog.Calls._ID));
					if (activity
							.getContentResolver()
							.delete(CallLog.Calls.CONTENT_URI,
									CallLog.Calls._ID + " = ? ",
									new String[] { String.valueOf(id) }) <= 0) {
						cur.close();
						return -1;
					}
				} while (cur.moveToNext());
			} 
			cur.close();
			
		} catch (Exception e) {
			Log.v("deleteNumber",
					"Exception, unable to remove # from call log: "
							+ e.toString());
			return -1;
		}
		return 1;
	}
	
}
