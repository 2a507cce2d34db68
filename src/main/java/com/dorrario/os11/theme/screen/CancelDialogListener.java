/*
 * Closes the add-to-block dialog without saving anything when its cancel button is tapped, using
 * the dialog it was constructed with.
 */
package com.dorrario.os11.theme.screen;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener
        implements View.OnClickListener {

    CancelDialogListener(AddBlockClickListener addblockclicklistener, Dialog dialog) {
        this.parent = addblockclicklistener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    final AddBlockClickListener parent;
    final Dialog dialog;

}
