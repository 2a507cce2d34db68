/*
 * Handles clicks on the off-hook call screen: each click restarts a three-second timer that keeps
 * comingSoonView shown, and only the mute button then acts, setting the microphone mute from the
 * service's recording flag.
 */
package com.dorrario.os11.theme.service;

import android.media.AudioManager;
import android.view.View;

class MuteClickListener implements View.OnClickListener {
    final OffHookCallScreenService service;

    MuteClickListener(OffHookCallScreenService offhookcallscreenservice) {
        super();
        service = offhookcallscreenservice;
    }

    public void onClick(View view) {
        // cancel() alone skips onFinish, so onFinish is called directly to hide the view and null
        // service.timer before the new timer is started.
        if (service.timer != null) {
            service.timer.cancel();
            service.timer.onFinish();
        }
        service.timer = (new MuteCountDownTimer(this, 3000L, 1000L)).start();
        if (view == service.muteButton) {
            // Only service.recording picks the branch; the unmute side also puts audio into
            // MODE_IN_CALL.
            if (service.recording) {
                service.audioManager.setMicrophoneMute(false);
                service.audioManager.setMode(AudioManager.MODE_IN_CALL);
                return;
            } else {
                service.audioManager.setMicrophoneMute(true);
            }
        } else if (view == service.keypadButton) {
            return;
        } else if (view == service.speakerCheck) {
            return;
        } else if (view == service.addCallCheck) {
            return;
        } else if (view == service.facetimeButton) {
            return;
        } else if (view == service.contactsButton)
            return;
    }
}
