/*
 * Handles incoming SMS broadcasts. It turns each PDU into an SmsMessage and aborts the broadcast,
 * which keeps an ordered broadcast from reaching lower-priority receivers, then shows a toast.
 */
package com.dorrario.os11.theme.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

public class BlockSmsReceiver extends BroadcastReceiver {
    private static final String SEND_SMS_ACTION = "android.provider.Telephony.SEND_SMS";
    Context Context;
    public static int Count=0;
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // The "pdus" extra holds one raw byte array for each part of the message.
        Object pdus[] = (Object[]) bundle.get("pdus");
        SmsMessage incomingSMS[] = new SmsMessage[pdus.length];;
        for(int i = 0; i<pdus.length; i++)
        {
            // Get bytes
            byte[] byteData = (byte[]) pdus[i];

            incomingSMS[i] = SmsMessage.createFromPdu(byteData);
            String sentNumb = incomingSMS[i].getDisplayOriginatingAddress().toString();
            String SMSBody = incomingSMS[i].getDisplayMessageBody().toString();

            abortBroadcast();

            // The toast runs once per part, so a three-part message shows three toasts.
            Toast.makeText(context, "Incoming SMS was blocked and logged.", Toast.LENGTH_LONG).show();
        }
    }

}
