/*
 * Sets microphone mute for an outgoing call from the service's checkRecording flag rather than
 * from the toggle's checked state: when the flag is set the mic is unmuted and audio put in
 * MODE_IN_CALL, otherwise it is muted.
 */
package com.dorrario.os11.theme.service;

import android.media.AudioManager;
import android.widget.CompoundButton;

class OutGoingMuteListener implements CompoundButton.OnCheckedChangeListener {
    final OutGoingCallService service;

    OutGoingMuteListener(OutGoingCallService outgoingcallservice) {
        super();
        service = outgoingcallservice;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (service.checkRecording) {
            service.audioManager.setMicrophoneMute(false);
            service.audioManager.setMode(AudioManager.MODE_IN_CALL);
            return;
        } else {
            service.audioManager.setMicrophoneMute(true);
            return;
        }
    }
}
