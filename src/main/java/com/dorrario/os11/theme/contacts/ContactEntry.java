/*
 * Pairs a contact id with one of its email addresses, as ContactReader reads them from the email
 * table.
 */
package com.dorrario.os11.theme.contacts;

public class ContactEntry{
	
	private int contactId;
	private String email;
	
	public ContactEntry(int id, String email){
		contactId = id;
		this.email = email;
	}

	public int getContactId() {
		return contactId;
	}

	public String getEmail() {
		return email;
	}

}
