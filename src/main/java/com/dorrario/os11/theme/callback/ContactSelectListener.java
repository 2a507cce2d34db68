/*
 * Single-method callback that receives the contact the user chose.
 */
package com.dorrario.os11.theme.callback;

import com.dorrario.os11.theme.model.Contact;

public interface ContactSelectListener {

    void onContactSelected(Contact contact);
}
