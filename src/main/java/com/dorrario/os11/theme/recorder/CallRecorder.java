/*
 * Holds at most one MediaRecorder at a time. startRecording creates a 3gp file named after the
 * number and the current local time in ContactRecorder's folder, then records AMR narrow-band
 * audio into it from the microphone. stopRecording stops and releases that recorder. A failed
 * start leaves the field null, which turns a later stopRecording into a no-op.
 */
package com.dorrario.os11.theme.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.dorrario.os11.theme.recording.ContactRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a call to number_yyyy_MM_dd_HH_mm_ss.3gp in the recordings folder, which Recording reads
 * back.
 */
public class CallRecorder {

    private final Context context;
    private MediaRecorder recorder;

    public CallRecorder(Context context) {
        this.context = context;
    }

    public void startRecording(String number) {
        // The fixed 19-character pattern under Locale.US keeps the digits ASCII whatever the
        // device language. Recording relies on this when it takes the last 19 characters as the
        // time.
        String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        File file = new File(ContactRecorder.folder(context), number + "_" + time + ".3gp");
        recorder = new MediaRecorder();
        try {
            file.createNewFile();
            // Third-party apps cannot capture the VOICE_CALL source; the microphone records the call.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The order must stay source, format, encoder, file, then prepare and start.
            // MediaRecorder throws IllegalStateException for other orders.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Log.e("CallRecorder", "Cannot record to " + file, e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet, e.g. right after start.
            Log.e("CallRecorder", "Nothing recorded", e);
        }
        // Release runs even when stop threw, so the native recorder is freed before the field is
        // cleared.
        recorder.release();
        recorder = null;
    }
}
