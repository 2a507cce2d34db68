/*
 * Follows an incoming call from the first ring and keeps two call-screen services in step with it.
 * On a RINGING phone-state broadcast, onReceive registers a new listener with the telephony
 * service, and the receiver keeps that listener in a static field. The first RINGING callback
 * starts the ringing service with the caller's number. The first OFFHOOK swaps that service for
 * the off-hook one. IDLE unregisters the listener and stops both services, 2.5 seconds later if
 * the call was answered, otherwise at once.
 */
package com.dorrario.os11.theme.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrario.os11.theme.service.IncommingRingingCallScreenService;
import com.dorrario.os11.theme.service.OffHookCallScreenService;

public class IncomingCallReceiver extends BroadcastReceiver {
	public static final String TAG = "IncomingCallReceiver";
	/**
	 * Rebuilt in each branch before every start or stop.
	 */
	Intent serviceIntent;
	Context context;
	private boolean wasRinging=false;
	/**
	 * -1 means no state has been seen yet, so the first RINGING or OFFHOOK callback counts as a
	 * change.
	 */
	int lastState = -1;


	/**
	 * Stays true until the call is answered, and decides whether IDLE stops the services at once
	 * or after a delay.
	 */
	boolean stopImmediately=true;
	/**
	 * Filled from the broadcast extra, then overwritten by the number the listener reports on
	 * RINGING, and sent to both services as "num".
	 */
	private String phoneNumber;
	/**
	 * Static, so a later receiver instance can unregister the listener an earlier instance
	 * registered.
	 */
	private static CustomPhoneStateListener phoneStateListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED) )
		{
			// A listener is registered only on the RINGING state. Each ringing broadcast registers
			// another one in place of the last.
			if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING))
			{

				if (!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
					
					try {
						this.context=context;
						TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						if (phoneStateListener != null)
							telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
						phoneStateListener = new CustomPhoneStateListener();
						phoneNumber=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
						Log.e("phoneNumber: ", " "+phoneNumber);
						telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					} catch (Exception e) {
					}

				}
			}
		}
	}

	 /**
	  * lastState is shared through the outer receiver.
	  */
	 class CustomPhoneStateListener extends PhoneStateListener {
		private CustomPhoneStateListener() {
		}

		@Override
		public void onCallStateChanged(int state, String phone) {
			// context is assigned in onReceive before the listener is created and registered.
			if(context!=null){


				// Because it compares against lastState, a run of RINGING callbacks starts the
				// service once: for RINGING, RINGING only the first does.
				if (state == TelephonyManager.CALL_STATE_RINGING && lastState!=TelephonyManager.CALL_STATE_RINGING) {
					//when Ringing
					serviceIntent = new Intent(context, IncommingRingingCallScreenService.class);
					// The off-hook branch reuses this number for the second service.
					IncomingCallReceiver.this.phoneNumber = phone;
					serviceIntent.putExtra("num", phoneNumber);
					context.startService(serviceIntent);


				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK && lastState!=TelephonyManager.CALL_STATE_OFFHOOK) {
					//when Off Hook/Talking

					serviceIntent = new Intent(context, IncommingRingingCallScreenService.class);
					// The ringing screen stops before the off-hook one starts, so only one of the
					// two runs during the call.
					context.stopService(serviceIntent);

					serviceIntent = new Intent(context, OffHookCallScreenService.class);
					serviceIntent.putExtra("num", phoneNumber);
					context.startService(serviceIntent);
					// Marks the call as answered so that IDLE delays stopping the off-hook
					// service.
					stopImmediately=false;
					Log.e(" incomming phoneNumber: ", " "+phoneNumber);

				}  else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// when Idle
					// The call is over, so this listener no longer follows the phone's calls.
					((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
					if (!stopImmediately){
						serviceIntent = new Intent(context, IncommingRingingCallScreenService.class);
						context.stopService(serviceIntent);

						// The no-argument Handler uses the looper of the thread delivering this
						// callback. After 2500 ms the runnable stops the service and resets
						// lastState and stopImmediately for the next call.
						Handler handler=new Handler();
						Runnable runnable=new Runnable() {
							@Override
							public void run() {
								serviceIntent = new Intent(context, OffHookCallScreenService.class);
								context.stopService(serviceIntent);
								lastState=-1;
								stopImmediately=true;
							}
						};
						handler.postDelayed(runnable,2500);


					}else {
						// An unanswered call, for example RINGING then IDLE, stops both services
						// at once, including the off-hook one that never started.
						serviceIntent = new Intent(context, IncommingRingingCallScreenService.class);
						context.stopService(serviceIntent);

						serviceIntent = new Intent(context, OffHookCallScreenService.class);
						context.stopService(serviceIntent);

						lastState=-1;
					}

					Log.e(" incomming phoneNumber: ", " "+phoneNumber);
				}
				// This overwrites the -1 set above, so after IDLE lastState is 0.
				lastState = state;
			}
		}
	}

}
