// Registers the stand-ins for the phone's contacts, call-log and media providers with Robolectric,
// for tests and the start example.
package com.dorrario.os11.theme.providers;

import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

public final class PhoneProviders {
    public static void registerAll() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }
}
