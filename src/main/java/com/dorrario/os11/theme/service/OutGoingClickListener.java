/*
 * Handles clicks on the outgoing call screen by restarting a three-second OutGoingCountDownTimer
 * that shows comingSoonView; the listed buttons then return with no further action.
 */
package com.dorrario.os11.theme.service;

import android.view.View;

class OutGoingClickListener implements View.OnClickListener {
    final OutGoingCallService service;

    OutGoingClickListener(OutGoingCallService outgoingcallservice) {
        super();
        service = outgoingcallservice;
    }

    public void onClick(View view) {
        // Running onFinish by hand hides the view and nulls service.timer, since cancel() alone
        // would skip it.
        if (service.timer != null) {
            service.timer.cancel();
            service.timer.onFinish();
        }
        service.timer = (new OutGoingCountDownTimer(this, 3000L, 1000L)).start();
        if (view == service.keypadButton) {
            return;
        } else if (view == service.addCallCheck) {
            return;
        } else if (view == service.facetimeButton) {
            return;
        } else if (view == service.contactsButton)
            return;
    }
}
