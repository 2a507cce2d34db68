package com.dorrario.os11.theme.callback;

import com.dorrario.os11.theme.model.Contact;

/**
 * Callback for contact rows that can be either picked or deleted.
 */
public interface ContactActionListener {
    void onContactSelected(Contact contact);

    void onContactDeleted(Contact contact);
}
