/*
 * Serializable holder for a contact's identity, display data and phone numbers. The no-argument
 * constructor leaves every field at null, 0 or false, for callers that then fill name, email and
 * numbers through the setters.
 */
package com.dorrario.os11.theme.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A phone contact.
 */
public class Contact implements Serializable {

    private int id;
    private String photo;
    private String name;
    private ArrayList<String> phones;
    private boolean starred;
    private String email;
    private long rawId;
    private String lookup;

    public Contact() {
    }

    public Contact(int id, String photo, String name, ArrayList<String> phones, boolean starred,
            String email, long rawId, String lookup) {
        this.id = id;
        this.photo = photo;
        this.name = name;
        // The list is stored by reference, so later changes the caller makes to it show up in this
        // contact.
        this.phones = phones;
        this.starred = starred;
        this.email = email;
        this.rawId = rawId;
        this.lookup = lookup;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the photo field as given to the constructor. No setter exists, so this stays null
     * for a contact built with the no-argument constructor.
     */
    public String getPhotoUri() {
        return photo;
    }

    public ArrayList<String> getPhoneNumbers() {
        return phones;
    }

    public void setPhoneNumbers(ArrayList<String> phones) {
        this.phones = phones;
    }
}
