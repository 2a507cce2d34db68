/*
 * Reads the device call log into CallLogEntry objects and reverses the order the provider returned
 * them in. It then folds together entries that share both number and call type, keeping one entry
 * with a count.
 */
package com.dorrario.os11.theme.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;

import com.dorrario.os11.theme.model.CallLogEntry;

import java.util.ArrayList;
import java.util.Date;

public class CallLogReader {
	/**
	 * Column order fixes the cursor indexes read below: 0 number, 1 type, 2 date, 3 duration, 4
	 * cached name.
	 */
	private static final String[] CALL_LOG_COLUMNS = new String[] { Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION, Calls.CACHED_NAME};

	private ContentResolver resolver;

	public CallLogReader(Context context) {
		resolver = context.getContentResolver();
	}

	public ArrayList<CallLogEntry> loadCallLog() {
		
		ArrayList<CallLogEntry> callLog = new ArrayList<CallLogEntry>();
		ArrayList<CallLogEntry> reversedLog = new ArrayList<CallLogEntry>();
		
		// No sort order is given, so the provider's default order decides what the reversal
		// produces.
		Cursor c = resolver.query(Calls.CONTENT_URI, CALL_LOG_COLUMNS, null, null, null);
		while (c.moveToNext()) {
			String number = c.getString(0);
			int type = c.getInt(1);
			// The date column holds milliseconds since the epoch, read as text and parsed into a
			// Date.
			Date date = new Date(Long.parseLong(c.getString(2)));
			String duration = c.getString(3);
			String name = c.getString(4);
			// Every entry starts with a count of 1, and merging below raises it.
			CallLogEntry callLogEntry = new CallLogEntry(name, type, 1, date, number, duration);
			callLog.add(callLogEntry);
		}
		c.close();
		
		for(int i = callLog.size()-1; i>=0; i--){
			reversedLog.add(callLog.get(i));
		}
		
		// Each entry absorbs later entries with a matching number (PhoneNumberUtils.compare) and
		// the same type, and keeps its own place. Example: A-missed, B, A-missed, A-incoming
		// becomes A-missed (count 2), B, A-incoming.
		for (int i = 0; i < reversedLog.size(); i++) {
			for (int j = i+1; j < reversedLog.size(); j++) {
				if (PhoneNumberUtils.compare(reversedLog.get(i).getNumber(), reversedLog.get(j).getNumber())) {
					if (reversedLog.get(i).getType() == reversedLog.get(j).getType()) {
						reversedLog.get(i).setCount(reversedLog.get(i).getCount()+1);
						reversedLog.remove(j);
						// Steps j back because the next entry has shifted into index j.
						j--;
					}
				}
			}
		}
		
		return reversedLog;
	}

}
