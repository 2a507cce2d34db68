/*
 * Opens the dialog for adding a number to the block list when the add icon is tapped. It wires the
 * dialog's cancel button to CancelDialogListener and its done button to ConfirmAddBlockListener,
 * passing itself so both can reach the fragment.
 */
package com.dorrario.os11.theme.screen;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.os11.theme.R;

class AddBlockClickListener
        implements View.OnClickListener {
    final BlockedNumbersFragment fragment;

    AddBlockClickListener(BlockedNumbersFragment blockednumbersfragment) {
        fragment = blockednumbersfragment;
    }

    @Override
    public void onClick(View view) {
        // Cleared by ConfirmAddBlockListener when the typed number matches a stored one, so it
        // must be set back to true on every opening.
        fragment.isNewNumber = true;
        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_add_block);
        EditText ed_number = (EditText) dialog.findViewById(R.id.ed_number);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        // Re-read here because the confirm step appends to blockedText and checks duplicates
        // against blockedNumbers, and both must match the saved list.
        fragment.blockedText = fragment.prefs.getString("block", "");
        fragment.blockedNumbers = fragment.blockedText.split("_");
        tv_cancel.setOnClickListener(new CancelDialogListener(this, dialog));
        tv_done.setOnClickListener(new ConfirmAddBlockListener(this, ed_number, dialog));
        dialog.show();
    }
}
