package com.dorrario.os11.theme.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrario.os11.theme.service.OutGoingCallService;

/**
 * Starts the outgoing-call screen service when the call goes off hook and stops it 2500 ms after
 * it returns to idle.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {
	public static final String TAG = "OutgoingCallReceiver";


	Intent serviceIntent;
	Context context;

	int lastState = -1;
	public static final String EXTRA_NUMBER = "num";
	public static final String EXTRA_CHECK = "check";

	private String phoneNumber,pendingNumber = "";
	public boolean idle=true;


	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
			// outgoing call
			if(context == null) return;
			this.context=context;
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CustomPhoneStateListener phoneStateListener = new CustomPhoneStateListener();
			// This dialed number is what the service receives, not the number reported later by
			// the listener.
			phoneNumber=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.e("phoneNumber1: ", phoneNumber);
			telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		}
	}

	class CustomPhoneStateListener extends PhoneStateListener {
		private CustomPhoneStateListener() {
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			// Ringing is only handled when the previous state was ringing as well
			if (context != null && (state != TelephonyManager.CALL_STATE_RINGING || lastState == TelephonyManager.CALL_STATE_RINGING)) {

				// This needs a non-empty number from the callback and no earlier OFFHOOK.
				if (state==TelephonyManager.CALL_STATE_OFFHOOK && lastState!=TelephonyManager.CALL_STATE_OFFHOOK && !incomingNumber.isEmpty()) {
					//when Off Hook/Talking

					serviceIntent = new Intent(context, OutGoingCallService.class);
					Log.e("out number1: ", incomingNumber);

					serviceIntent.putExtra("num", phoneNumber);
					context.startService(serviceIntent);
					lastState=TelephonyManager.CALL_STATE_OFFHOOK;

					// This marks a call in progress, so only a later IDLE schedules the stop.
					idle=false;

				}  else if (state == TelephonyManager.CALL_STATE_IDLE && !idle) {
					// when Idle
					serviceIntent = new Intent(context, OutGoingCallService.class);
					// The call is over, so this listener no longer follows the phone's calls.
					((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);

					Handler handler=new Handler();
					Runnable runnable=new Runnable() {
						@Override
						public void run() {
							context.stopService(serviceIntent);
							lastState=-1;
							idle=true;
						}
					};
					// idle is reset only inside the runnable, and the listener is removed above, so
					// this IDLE callback schedules the one stop.
					handler.postDelayed(runnable,2500);


				}


			}

			//remember what the call state was last time
			lastState = state;
		}
	}


	}
