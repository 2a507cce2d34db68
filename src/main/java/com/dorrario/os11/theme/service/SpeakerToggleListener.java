package com.dorrario.os11.theme.service;

import android.media.AudioManager;
import android.widget.CompoundButton;

class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OffHookCallScreenService service;

    SpeakerToggleListener(OffHookCallScreenService offhookcallscreenservice) {
        super();
        service = offhookcallscreenservice;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Each toggle sets the mode twice and the last call wins: MODE_NORMAL (0) when the speaker
        // turns on, MODE_IN_CALL (2) when it turns off.
        AudioManager audiomanager = (AudioManager) OffHookCallScreenService.context.getSystemService("audio");
        audiomanager.setSpeakerphoneOn(flag);
        if (flag) {
            audiomanager.setMode(2);
            audiomanager.setMode(0);
            return;
        } else {
            audiomanager.setMode(0);
            audiomanager.setMode(2);
            return;
        }
    }
}
