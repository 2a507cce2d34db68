package com.dorrario.os11.theme;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Puts contacts and calls into the phone's providers as the phone holds them, and starts the app.
 * Tests register the providers first (PhoneProviders.registerAll in @Before).
 */
public final class TestPhone {
    /**
     * Controller of the activity last started by startMain. It is shared by every test in the JVM
     * and read by leaveAndReturn.
     */
    private static ActivityController<MainActivity> started;

    private TestPhone() {
    }

    public static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores a contact as a phone's contacts app does; returns its contact id. */
    public static int addContact(String name, String number, String email) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Operation 0 inserts the raw contact. Each data row's back reference to index 0 fills
        // raw_contact_id with the id that operation 0 produced.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number).build());
        // With a null email no email row is written, and the contact has only its name and phone
        // rows.
        if (email != null) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, email).build());
        }
        return (int) android.content.ContentUris.parseId(
                resolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri);
    }

    /** Logs a call as the phone does. */
    public static void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        // Every logged call lasts a fixed 30 seconds.
        values.put(CallLog.Calls.DURATION, 30);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Starts MainActivity as the launcher would, on the given remembered tab (0 favourites .. 4 settings). */
    public static MainActivity startMain(int tab) {
        // The tab is committed before the activity is built, so MainActivity reads it on creation;
        // 4, for example, opens on settings.
        prefs("launchMarket").edit().putInt("index_task", tab).commit();
        started = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return started.get();
    }

    /** The user leaves the started app (e.g. for a call) and returns to it. */
    public static void leaveAndReturn() {
        // Steps through the lifecycle in the order Android uses when the user leaves and comes
        // back.
        started.pause().stop().restart().start().resume();
        settle();
    }

    public static Fragment shown(MainActivity main) {
        // The fragment in the framelayout container is the tab screen being shown; null if none is
        // attached.
        return main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Runs the main looper until Glide's own threads have handed their pictures back. */
    public static void settle() {
        // Five rounds of idling with a 20 ms pause, then a final idle so anything posted during
        // the last pause also runs.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped so that callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
