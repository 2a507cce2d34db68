/*
 * Handles the record checkbox on the off-hook screen. Checking it starts recording the current
 * number with the service's recorder, sets recordingActive, shows a toast and posts a
 * notification. Unchecking it stops a running recording and shows a toast.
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

class RecordingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OffHookCallScreenService service;

	RecordingCheckListener(OffHookCallScreenService service) {
		this.service = service;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			this.service.recorder.startRecording(service.number);
			service.recordingActive = true;
			Toast.makeText(OffHookCallScreenService.context, "Start Recording!", Toast.LENGTH_SHORT).show();
			// Tapping the notification opens an activity with the intent that started the service,
			// using request code 0 and no flags.
			PendingIntent pIntent = PendingIntent.getActivity(OffHookCallScreenService.context, 0, service.callIntent, 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(OffHookCallScreenService.context).setTicker("Recorder Running").setContentTitle("Recorder Call")
					.setContentText("Notification recording.").setSmallIcon(R.drawable.ic_recording_notification).setContentIntent(pIntent);
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			Notification notification = builder.build();
			// This assignment replaces the flags set by the builder, leaving only auto-cancel.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			// Uses the fixed id 0, so each new recording replaces the earlier notification instead
			// of adding another.
			notificationManager.notify(0, notification);

		} else {
			// Only a recording marked active is stopped, so unchecking with nothing running just
			// shows the toast.
			if (this.service.recordingActive) {
				this.service.recorder.stopRecording();
				this.service.recordingActive = false;
			}
			Toast.makeText(OffHookCallScreenService.context, "Stop Record!", Toast.LENGTH_SHORT).show();
		}
	}
}
