/*
 * Static wrappers that look up the telecom or audio system service from the given context on every
 * call and forward one action each: end the current call, accept the ringing one, or switch the
 * speakerphone on or off.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;

/**
 * Call controls for the call screens.
 */
public class CallUtils {

    public static void endCall(Context context) {
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
    }

    public static void answerCall(Context context) {
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
    }

    public static void setSpeakerphone(Context context, boolean on) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
    }
}
