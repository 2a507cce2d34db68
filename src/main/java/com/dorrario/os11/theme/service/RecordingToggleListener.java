/*
 * Starts and stops call recording from an outgoing-call toggle. Turning it on builds a new
 * CallRecorder for service.number, marks the service as recording, posts a sound-playing
 * notification that opens service.callIntent, and shows a toast; turning it off stops that
 * recorder only when recording is set. Nothing happens while service.number is empty.
 */
package com.dorrario.os11.theme.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.recorder.CallRecorder;

class  RecordingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OutGoingCallService service;

    RecordingToggleListener(OutGoingCallService outgoingcallservice) {
        super();
        service = outgoingcallservice;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // An empty number makes both checking and unchecking a no-op, so the recording flag and
        // recorder stay as they were.
        if (service.number.equalsIgnoreCase(""))
            return;
        if (isChecked) {
            // Each start replaces service.recorder with a fresh instance, the one stopRecording
            // later acts on.
            service.recorder = new CallRecorder(OutGoingCallService.context);
            service.recorder.startRecording(service.number);
            service.recording = true;
            PendingIntent pendingintent = PendingIntent.getActivity(OutGoingCallService.context, 0, service.callIntent, 0);
            NotificationCompat.Builder builder = (new NotificationCompat.Builder(OutGoingCallService.context)).setTicker("Recorder Running").setContentTitle("Recorder Call").setContentText("Notification recording.").setSmallIcon(R.drawable.ic_recording_notification).setContentIntent(pendingintent);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = builder.build();
            // Tapping clears the notification. Id 0 makes each start replace the last one.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
            Toast.makeText(OutGoingCallService.context, "Start Recording!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The recording flag guards stopRecording, so unchecking when nothing was started does
        // nothing.
        if (service.recording) {
            service.recorder.stopRecording();
            Toast.makeText(OutGoingCallService.context, "Stop Record!", Toast.LENGTH_SHORT).show();
            service.recording = false;
            return;
        }
    }
}
