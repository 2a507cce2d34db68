/*
 * Drives the contacts screens end to end under Robolectric. Each test puts rows into the phone's
 * providers through TestPhone, starts MainActivity, then clicks views, types into fields and
 * checks what the adapters, views, toasts, started intents, preferences and provider rows show.
 * Every view lookup goes through the shared main field, so the helpers work only after a test has
 * set it, and a test that restarts the activity must store the new one there. Clicks and item taps
 * are followed by TestPhone.settle() before anything is read back. Typing is not, and the search
 * assertions read the filtered adapter straight after setText.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.os11.theme.adapter.ContactAdapter;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.FavoriteDatabase;
import com.dorrario.os11.theme.providers.PhoneProviders;
import com.dorrario.os11.theme.screen.AddContactFragment;
import com.dorrario.os11.theme.screen.ContactDetailFragment;
import com.dorrario.os11.theme.screen.ContactFragment;
import com.dorrario.os11.theme.screen.EditContactFragment;
import com.dorrario.os11.theme.screen.KeypadFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The contacts list, contact detail, edit contact and new contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Activity under test. click, open, sent, text and type all look their views up in it, so it
     * must point at the activity currently on screen.
     */
    private MainActivity main;

    /**
     * Runs before every test, so the providers are registered ahead of any TestPhone insert.
     */
    @Before
    public void setUp() {
        PhoneProviders.registerAll();
    }

    @Test
    public void contactsListSortsSearchesJumpsAndOpens() throws Exception {
        // Names go in unsorted and in mixed case, so the list must sort them, capitalise their
        // first letter and place the digit-led name.
        for (String name : new String[] {"carl", "Zed", "4ever", "Bob", "Anna"}) {
            TestPhone.addContact(name, "1", null);
        }
        main = TestPhone.startMain(1);
        StickyListHeadersListView list = main.findViewById(R.id.list);
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        // Sorting ignores case and puts the digit-led name last: "carl" comes out as "Carl"
        // between "Bob" and "Zed", and "4ever" follows "Zed".
        assertEquals(Arrays.asList("Anna", "Bob", "Carl", "Zed", "4ever"), names(adapter));
        // Position 2 is Carl, headed by its first letter. Position 4, the digit-led name, is
        // headed by "#".
        assertEquals("C", header(adapter, list, 2));
        assertEquals("#", header(adapter, list, 4));
        View bar = main.findViewById(R.id.sideBar);
        long t = SystemClock.uptimeMillis();
        // The side bar splits its height into 26 letter slots, as RulesTest pins down. A touch at
        // 25.5/26 of the height lands in the middle of slot 25, the letter Z, which selects Zed at
        // position 3.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 26, 0));
        assertEquals(3, list.getWrappedList().getSelectedItemPosition());
        // Search matches anywhere in the name and ignores case, so "AR" hits only "Carl".
        type(R.id.ed_search, "AR");
        assertEquals(Arrays.asList("Carl"), names(adapter));
        // Cancel clears the search, and all five rows come back.
        click(R.id.img_cancle);
        assertEquals(5, adapter.getCount());
        // Only "Bob" contains a b, so the single filtered row opened below is Bob.
        type(R.id.ed_search, "b");
        open(0);
        assertTrue(TestPhone.shown(main) instanceof ContactDetailFragment);
        assertEquals("Bob", text(R.id.tv_name));
        click(R.id.ln_back);
        assertTrue(TestPhone.shown(main) instanceof ContactFragment);
        click(R.id.img_add);
        assertTrue(TestPhone.shown(main) instanceof AddContactFragment);
    }

    @Test
    public void detailCallsSendsFavouritesBlocksAndEdits() throws Exception {
        // Anna has a number and no email, and Bob has an email and an empty number. Once sorted,
        // Anna is row 0 and Bob is row 1.
        int anna = TestPhone.addContact("Anna", "111", null);
        TestPhone.addContact("Bob", "", "bob@mail.com");
        // The block list is one string of numbers, each ending in "_". It is seeded with one
        // entry, so the later add and remove must keep that entry.
        TestPhone.prefs("launchMarket").edit().putString("block", "123_").commit();
        main = TestPhone.startMain(1);
        open(0);
        // The number label and the call icon both start the same ACTION_CALL with a tel: URI.
        for (int id : new int[] {R.id.tv_tel, R.id.img_call}) {
            assertEquals(Intent.ACTION_CALL + " tel:111", sent(id));
        }
        for (int id : new int[] {R.id.img_sms, R.id.tv_sendmes}) {
            assertEquals(Intent.ACTION_VIEW + " sms:111", sent(id));
        }
        click(R.id.tv_sharec);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, and that
        // inner intent carries the number as its text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("111", share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.img_mail);
        assertEquals("No Email Address", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_addfavo);
        // The favourite is stored with the contact id as a string key and the id itself as the
        // value.
        assertEquals(anna, new FavoriteDatabase(main).getFavorite("" + anna));
        click(R.id.tv_block);
        // Blocking appends the number plus "_" at the end, so "123_" becomes "123_111_", and the
        // button then reads as unblock.
        assertEquals("123_111_", TestPhone.prefs("launchMarket").getString("block", null));
        assertEquals(main.getString(R.string.strUnBlock), text(R.id.tv_block));
        click(R.id.tv_block);
        // A second tap removes only "111_" and leaves the seeded entry as it was.
        assertEquals("123_", TestPhone.prefs("launchMarket").getString("block", null));
        assertFalse(main.getString(R.string.strUnBlock).equals(text(R.id.tv_block)));
        click(R.id.tv_edit);
        assertTrue(TestPhone.shown(main) instanceof EditContactFragment);
        // The edit screen opens with the contact's number already filled in.
        assertEquals("111", ((EditText) main.findViewById(R.id.ed_tel)).getText().toString());

        // A fresh activity is started and kept in main so that the helpers act on it. Row 1 is
        // Bob, who has no number.
        main = TestPhone.startMain(1);
        open(1);
        for (int id : new int[] {R.id.tv_tel, R.id.img_call, R.id.img_sms, R.id.tv_sendmes, R.id.tv_sharec, R.id.tv_block}) {
            // The toast is cleared each time, so the check cannot pass on a toast left by the
            // previous button.
            ShadowToast.reset();
            click(id);
            assertEquals("No Number!", ShadowToast.getTextOfLatestToast());
        }
        click(R.id.img_mail);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With an address present, mail starts a wrapped intent whose inner intent carries that
        // address as the first EXTRA_EMAIL entry.
        assertEquals("bob@mail.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void editSavesDeletesAndCancels() throws Exception {
        int id = TestPhone.addContact("Anna", "111", "anna@mail.com");
        // A second phone row for the same contact, so the check below shows the edit replacing 111
        // and keeping 333.
        addRow(id, Phone.CONTENT_ITEM_TYPE, "333");
        main = TestPhone.startMain(1);
        open(0);
        click(R.id.tv_edit);
        // Cancel returns to the detail screen without saving.
        click(R.id.tv_cancle);
        assertTrue(TestPhone.shown(main) instanceof ContactDetailFragment);
        click(R.id.tv_edit);
        type(R.id.ed_full_name, "Annie");
        type(R.id.ed_tel, "222");
        type(R.id.ed_email, "annie@mail.com");
        click(R.id.tv_done);
        assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
        assertTrue(TestPhone.shown(main) instanceof ContactFragment);
        // The SQL expression joins the display name and all of the contact's phone numbers,
        // comma-separated. "Annie 222,333" shows the new name, the first number replaced and the
        // second kept.
        assertEquals("Annie 222,333", held(Phone.CONTENT_URI, id, "display_name || ' ' || group_concat(data1)"));
        assertEquals("annie@mail.com", held(Email.CONTENT_URI, id, "data1"));
        open(0);
        click(R.id.tv_edit);
        // Deleting from the edit screen removes the contact's phone rows. held then returns null
        // because the query finds no row.
        click(R.id.tv_delete);
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        assertEquals(null, held(Phone.CONTENT_URI, id, "data1"));
        assertTrue(TestPhone.shown(main) instanceof ContactFragment);
        // With no contacts left, the list shows its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void newContactFromContactsAndFromKeypad() {
        main = TestPhone.startMain(1);
        click(R.id.img_add);
        type(R.id.ed_full_name, "Dora");
        type(R.id.ed_tel, "444");
        type(R.id.ed_email, "dora@mail.com");
        click(R.id.tv_done);
        assertEquals("Add Contact Success", ShadowToast.getTextOfLatestToast());
        StickyListHeadersListView list = main.findViewById(R.id.list);
        assertEquals(Arrays.asList("Dora"), names((ContactAdapter) list.getAdapter()));
        // Switches to the keypad tab through its radio button.
        main.findViewById(R.id.rdb_activity_main__keypad).performClick();
        TestPhone.settle();
        click(R.id.btn_num5);
        click(R.id.btn_num6);
        // Add on the keypad carries the dialled digits into the new contact form's number field.
        click(R.id.btn_add);
        assertEquals("56", ((EditText) main.findViewById(R.id.ed_tel)).getText().toString());
        // Cancel returns to the screen that opened the form, which here is the keypad and not
        // contacts.
        click(R.id.tv_cancle);
        assertTrue(TestPhone.shown(main) instanceof KeypadFragment);
        click(R.id.btn_num5);
        click(R.id.btn_num6);
        click(R.id.btn_add);
        // The contact is saved with no name typed, so it is listed under its number, "56". Being
        // digit-led, it sorts after "Dora".
        click(R.id.tv_done);
        list = main.findViewById(R.id.list);
        assertEquals(Arrays.asList("Dora", "56"), names((ContactAdapter) list.getAdapter()));
    }

    @Test
    public void blockedContactOpensAsUnblockAndItsTapKeepsTheOthers() throws Exception {
        TestPhone.addContact("Anna", "456", null);
        // The contact's number sits in the middle of three blocked entries.
        TestPhone.prefs("launchMarket").edit().putString("block", "123_456_789_").commit();
        main = TestPhone.startMain(1);
        open(0);
        // A contact whose number is already in the list opens showing unblock straight away.
        assertEquals(main.getString(R.string.strUnBlock), text(R.id.tv_block));
        click(R.id.tv_block);
        // Unblocking cuts out only "456_", so both neighbours stay, in their order.
        assertEquals("123_789_", TestPhone.prefs("launchMarket").getString("block", null));
    }

    @Test
    public void readerGroupsNumbersAndEmailsAndSortsNames() throws Exception {
        // Separators are stripped from stored numbers, so "555-12 34" is read back as "5551234".
        int bob = TestPhone.addContact("bob", "555-12 34", "bob@one.com");
        addRow(bob, Phone.CONTENT_ITEM_TYPE, "777");
        // Extra phone and email rows on the same contact. The reader gathers every number, while
        // getEmail gives the first address.
        addRow(bob, Email.CONTENT_ITEM_TYPE, "bob@two.com");
        TestPhone.addContact("7up", "1", null);
        TestPhone.addContact("DeWitt", "2", null);
        TestPhone.addContact("dean", "3", null);
        ArrayList<Contact> contacts = new ContactReader(TestPhone.startMain(4)).loadContacts();
        ArrayList<String> names = new ArrayList<>();
        for (Contact c : contacts) {
            names.add(c.getName());
        }
        // The order ignores case. "Dean" comes before "DeWitt" because a < w, whereas a
        // case-sensitive compare would put "DeWitt" first since W sorts before a. Lowercase names
        // gain a capital, and the digit-led one goes last.
        assertEquals(Arrays.asList("Bob", "Dean", "DeWitt", "7up"), names);
        Contact b = contacts.get(0);
        // Bob's numbers keep their insert order, with separators removed.
        assertEquals(Arrays.asList("5551234", "777") + " bob@one.com", b.getPhoneNumbers() + " " + b.getEmail());
    }

    /**
     * Adds a data row of the given MIME type under the raw contact with that id. The id returned
     * by addContact serves here as the raw contact id and in held as contact_id.
     */
    private void addRow(int contact, String mimetype, String data) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, contact);
        values.put(Data.MIMETYPE, mimetype);
        values.put(Data.DATA1, data);
        TestPhone.resolver().insert(Data.CONTENT_URI, values);
    }

    /**
     * Returns the given column, which may be an SQL expression, from the first of the contact's
     * rows at uri. It returns null when no row matches.
     */
    private String held(android.net.Uri uri, int id, String column) {
        Cursor c = TestPhone.resolver().query(uri, new String[] {column}, "contact_id = ?",
                new String[] {"" + id}, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        // The cursor is closed before the value is returned, so an empty result does not leave it
        // open either.
        c.close();
        return value;
    }

    /**
     * Collects the adapter's items, which are name strings, in display order.
     */
    private static ArrayList<String> names(ContactAdapter adapter) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * Builds a fresh header view for the row, with no view to recycle, and reads its text.
     */
    private static String header(ContactAdapter adapter, View list, int position) {
        View header = adapter.getHeaderView(position, null, (android.view.ViewGroup) list);
        return ((TextView) header.findViewById(R.id.text_header)).getText().toString();
    }

    /**
     * Taps the row on the inner ListView that the sticky header list wraps, passing the position
     * as the id too.
     */
    private void open(int position) {
        ((StickyListHeadersListView) main.findViewById(R.id.list)).getWrappedList().performItemClick(null, position, position);
        TestPhone.settle();
    }

    /**
     * Clicks the view and returns the next started intent as action and data joined by a space, so
     * one equality checks both.
     */
    private String sent(int id) {
        click(id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestPhone.settle();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
