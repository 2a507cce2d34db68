package com.dorrario.os11.theme.callback;

import com.dorrario.os11.theme.model.Contact;

/**
 * Callback for contacts that can be either picked or edited.
 */
public interface ContactActionListener {
    void onContactSelected(Contact contact);

    void onContactEdited(Contact contact);
}
