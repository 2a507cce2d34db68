/*
 * Starts OutGoingCallService whenever the attached button changes state, checked or unchecked,
 * passing the activity's phoneNumber as the "num" extra.
 */
package com.dorrario.os11.theme;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dorrario.os11.theme.service.OutGoingCallService;

class CallServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    CallServiceToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final Intent serviceIntent = new Intent(activity, OutGoingCallService.class);
        // phoneNumber is read on each change, not at construction, so later updates to the field
        // are used.
        serviceIntent.putExtra("num", activity.phoneNumber);
        activity.startService(serviceIntent);
    }
}
