package com.dorrario.os11.theme.service;

import android.content.Context;
import android.media.AudioManager;
import android.widget.CompoundButton;

class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OffHookCallScreenService service;

    SpeakerToggleListener(OffHookCallScreenService offhookcallscreenservice) {
        super();
        service = offhookcallscreenservice;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each toggle sets the mode twice and the last call wins: MODE_NORMAL when the speaker
        // turns on, MODE_IN_CALL when it turns off.
        AudioManager audiomanager = (AudioManager) OffHookCallScreenService.context.getSystemService(Context.AUDIO_SERVICE);
        audiomanager.setSpeakerphoneOn(isChecked);
        if (isChecked) {
            audiomanager.setMode(AudioManager.MODE_IN_CALL);
            audiomanager.setMode(AudioManager.MODE_NORMAL);
            return;
        } else {
            audiomanager.setMode(AudioManager.MODE_NORMAL);
            audiomanager.setMode(AudioManager.MODE_IN_CALL);
            return;
        }
    }
}
