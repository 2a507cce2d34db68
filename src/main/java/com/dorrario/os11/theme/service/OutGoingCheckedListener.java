/*
 * Forwards the outgoing call screen's speaker toggle to CallUtils.setSpeakerphone with the
 * service's static context and the new checked state; check changes from any other button are
 * ignored.
 */
package com.dorrario.os11.theme.service;

import android.widget.CompoundButton;

import com.dorrario.os11.theme.others.CallUtils;

class OutGoingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OutGoingCallService service;

    OutGoingCheckedListener(OutGoingCallService outgoingcallservice) {
        super();
        service = outgoingcallservice;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == service.speakerCheck)
            CallUtils.setSpeakerphone(OutGoingCallService.context, isChecked);
    }
}
