/*
 * Finds the first Google account on the device and places phone calls through the activity passed
 * in.
 */
package com.dorrario.os11.theme.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ContactActions {
	
	Activity activity;
	
	public ContactActions(Activity activity) {
		this.activity = activity;
	}
	
	public static String getGoogleAccountName(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account account = findGoogleAccount(accountManager);
		if (null == account) {
			return null;
		}
		return account.name;
	}
	
	public static Account findGoogleAccount(AccountManager accountManager) {
		// Gives the first account of type com.google in the order AccountManager lists them, or
		// null when there is none.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}


	public void dial(String number) {
		// The number is trimmed and URI-encoded, so characters such as # and spaces survive in the
		// tel: URI.
		String uri = "tel:" + Uri.encode(number.trim());
		// ACTION_CALL places the call directly instead of opening the dialer, and needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		activity.startActivity(intent);
	}
	
}
