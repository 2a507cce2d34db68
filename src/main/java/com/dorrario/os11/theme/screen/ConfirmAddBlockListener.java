/*
 * Saves the number typed in the add-to-block dialog when its done button is tapped. It checks the
 * entry against the numbers loaded when the dialog opened and appends it to the stored "_"-joined
 * text only if none matches. It then shows a toast for either outcome, closes the dialog and
 * reloads the fragment's list into the adapter.
 */
package com.dorrario.os11.theme.screen;

import android.app.Dialog;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

class ConfirmAddBlockListener
        implements android.view.View.OnClickListener {
    final AddBlockClickListener parent;

    ConfirmAddBlockListener(AddBlockClickListener addblockclicklistener, EditText edittext, Dialog dialog) {
        this.parent = addblockclicklistener;
        this.ed_number = edittext;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String[] numbers = parent.fragment.blockedNumbers;
        for (String s : numbers) {
            // PhoneNumberUtils.compare ignores formatting characters such as spaces and dashes, so
            // a differently formatted form of a stored number counts as a duplicate.
            if (PhoneNumberUtils.compare(s, ed_number.getText().toString())) {
                parent.fragment.isNewNumber = false;
            }
        }
        if (parent.fragment.isNewNumber) {
            // Each number is followed by "_": "111_" plus 222 becomes "111_222_".
            parent.fragment.blockedText = parent.fragment.blockedText + ed_number.getText().toString() + "_";
            parent.fragment.prefsEditor.putString("block", parent.fragment.blockedText);
            parent.fragment.prefsEditor.commit();
            Toast.makeText(parent.fragment.getActivity(), "Add phone number succeed!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.fragment.getActivity(), "Phone number exist!", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
        parent.fragment.loadBlockedList();
        parent.fragment.blockAdapter.setBlocks((ArrayList<String>) parent.fragment.blockedList);
    }

    final EditText ed_number;
    final Dialog dialog;
}
