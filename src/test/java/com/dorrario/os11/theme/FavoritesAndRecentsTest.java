/*
 * Checks the favourites tab, its add-favourite picker and the recent calls tab. The tests seed
 * contacts, favourites and call log rows, start MainActivity and act on list rows the way a finger
 * would. Favourite rows are swiped with raw MotionEvents built by drag, which RulesTest also uses
 * for the side bar. The add-favourite list is reached through img_add and tapped with pick, which
 * does not settle, so callers settle or read toasts themselves. Recents are checked for merging,
 * the missed filter, dialling, contact lookup and deletion from the call log.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.os11.theme.adapter.ContactAdapter;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.FavoriteDatabase;
import com.dorrario.os11.theme.providers.PhoneProviders;
import com.dorrario.os11.theme.screen.ContactDetailFragment;
import com.dorrario.os11.theme.screen.FavoritesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Favourites, add favourite, recents. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndRecentsTest {
    @Before
    public void setUp() {
        PhoneProviders.registerAll();
    }

    @Test
    public void favouriteDialsOpensAndSwipeDeleteUnmarksForGood() throws Exception {
        TestPhone.addContact("Ann", "555-0101", null);
        int bob = TestPhone.addContact("bob", "555 0202", null);
        // Only Bob is marked, with his id as a string key and the id as the value, so the list
        // starts with a single row.
        new FavoriteDatabase(RuntimeEnvironment.getApplication()).putFavorite("" + bob, bob);
        MainActivity main = TestPhone.startMain(0);
        ListView list = main.findViewById(R.id.ltv_fragment_favorites_call);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        // The name is capitalised, and its first letter is shown in the initial view.
        assertEquals("Bob", text(row, R.id.txv_item_ltv_favorite__name));
        assertEquals("B", text(row, R.id.img_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_name).getVisibility());
        row.findViewById(R.id.rll_item_ltv_favorite__section).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The space in "555 0202" is dropped from the dialled URI.
        assertEquals("tel:5550202", call.getDataString());

        View front = row.findViewById(R.id.rll_item_ltv_favorite__item_left);
        View delete = row.findViewById(R.id.btn_item_ltv_favorite__delete);
        // Vertical middle of the row, in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // Press 20 px in from the right edge, slide left in 40 px steps, then lift near the left
        // edge. The row's front must end with its translated right edge on the delete button's
        // left edge, within half a pixel.
        drag(list, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y);
        for (int x = row.getWidth() - 40; x > 0; x -= 40) {
            drag(list, MotionEvent.ACTION_MOVE, x, y);
        }
        drag(list, MotionEvent.ACTION_UP, 10, y);
        assertEquals(delete.getLeft(), front.getRight() + front.getTranslationX(), 0.5f);
        // A tap in the middle of the revealed delete button removes the favourite.
        float tapX = delete.getLeft() + delete.getWidth() / 2f;
        drag(list, MotionEvent.ACTION_DOWN, tapX, y);
        drag(list, MotionEvent.ACTION_UP, tapX, y);
        TestPhone.settle();
        assertEquals(0, list.getCount());

        main.findViewById(R.id.img_add).performClick();
        TestPhone.settle();
        // The picker lists Ann then Bob, so row 1 adds Bob back after the swipe delete.
        pick(main, 1);
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
        TestPhone.settle();
        list = main.findViewById(R.id.ltv_fragment_favorites_call);
        // rl_infor opens the detail screen with the Contact passed as the "contact" argument.
        list.getChildAt(0).findViewById(R.id.rl_infor).performClick();
        TestPhone.settle();
        Contact shown = (Contact) ((ContactDetailFragment) TestPhone.shown(main)).getArguments().getSerializable("contact");
        assertEquals(bob, shown.getId());
    }

    @Test
    public void addFavouriteSortsFiltersJumpsStoresAndCancels() throws Exception {
        // Thirteen names out of order, one of them lowercase. Each number is "555" plus the length
        // of the name.
        String[] names = {"Hal", "dan", "Amy", "Cy", "Bo", "Al", "Eve", "Gus", "Fay", "Ann", "Ida", "Jo", "Kay"};
        for (String name : names) {
            TestPhone.addContact(name, "555" + name.length(), null);
        }
        MainActivity main = TestPhone.startMain(0);
        main.findViewById(R.id.img_add).performClick();
        TestPhone.settle();
        StickyListHeadersListView list = main.findViewById(R.id.ltv_fragment_add_favorites__name);
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        // "dan" is shown as "Dan" and sorted among the others.
        assertEquals("[Al, Amy, Ann, Bo, Cy, Dan, Eve, Fay, Gus, Hal, Ida, Jo, Kay]", shownNames(adapter));

        View bar = main.findViewById(R.id.sideBar);
        // 5.5/26 of the height falls in slot 5, the letter F. The list scrolls so that Fay, at
        // index 7, is the first visible row.
        drag(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 5.5f / 26);
        drag(bar, MotionEvent.ACTION_UP, 5, bar.getHeight() * 5.5f / 26);
        TestPhone.settle();
        assertEquals(7, list.getFirstVisiblePosition());

        ((EditText) main.findViewById(R.id.ed_search)).setText("AN");
        // The filter matches "an" anywhere and ignores case, which leaves Ann and Dan.
        assertEquals("[Ann, Dan]", shownNames(adapter));
        // Row 1 of the filtered list is Dan.
        pick(main, 1);
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
        TestPhone.settle();
        ListView favourites = main.findViewById(R.id.ltv_fragment_favorites_call);
        assertEquals("Dan", ((Contact) favourites.getAdapter().getItem(0)).getName());

        main.findViewById(R.id.img_add).performClick();
        TestPhone.settle();
        // Reopened, the picker is unfiltered again, so row 5 is Dan, who is already a favourite.
        pick(main, 5);
        assertEquals("Contact exist!", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_fragment_add_favorite__cancel).performClick();
        TestPhone.settle();
        assertTrue(TestPhone.shown(main) instanceof FavoritesFragment);
    }

    @Test
    public void recentsMergeFilterDialInfoTrashAndTimes() throws Exception {
        // Ann's number is stored with a dash, while the call row uses the bare digits.
        TestPhone.addContact("Ann", "555-0888", null);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        long now = System.currentTimeMillis();
        // GregorianCalendar counts months from zero, so 2 is the third month. The two older calls
        // differ in year only.
        TestPhone.addCall("5550888", Calls.INCOMING_TYPE, new GregorianCalendar(2019, 2, 5, 9, 30).getTimeInMillis());
        TestPhone.addCall("5550999", Calls.MISSED_TYPE, new GregorianCalendar(2020, 2, 5, 9, 30).getTimeInMillis());
        TestPhone.addCall("5550101", Calls.INCOMING_TYPE, yesterday.getTimeInMillis());
        // Two outgoing calls from one number, 1 ms apart, following an incoming call from that
        // number yesterday.
        TestPhone.addCall("5550101", Calls.OUTGOING_TYPE, now - 1);
        TestPhone.addCall("5550101", Calls.OUTGOING_TYPE, now);
        MainActivity main = TestPhone.startMain(2);
        ListView list = main.findViewById(R.id.list_recent);
        // Five calls make four rows. The two latest outgoing calls merge into one row, while the
        // same number's incoming call from yesterday keeps its own row.
        assertEquals(4, list.getCount());
        View today = list.getChildAt(0);
        // The merged row shows the number with the count in brackets.
        assertEquals("5550101(2)", text(today, R.id.tv_titlename) + text(today, R.id.tv_index));
        // Today's calls show the hour without padding and the minutes padded.
        assertEquals(new SimpleDateFormat("H:mm").format(new Date(now)), text(today, R.id.tv_time));
        assertEquals("Yesterday", text(list.getChildAt(1), R.id.tv_time));
        // A row holding a single call hides the count.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_index).getVisibility());
        // Row 2 is the missed call. Older calls show day/month/year without zero padding.
        assertEquals("5/3/2020", text(list.getChildAt(2), R.id.tv_time));

        today.findViewById(R.id.rl_contact).performClick();
        assertEquals("tel:5550101", shadowOf(main).getNextStartedActivity().getDataString());
        list.getChildAt(2).findViewById(R.id.rl_infor).performClick();
        // The missed call's number has no contact, so info only shows a toast.
        assertEquals("Contact don't exist", ShadowToast.getTextOfLatestToast());
        // The missed filter leaves only the missed call.
        main.findViewById(R.id.img_missrec).performClick();
        TestPhone.settle();
        assertEquals(1, list.getCount());
        assertEquals("5550999", text(list.getChildAt(0), R.id.tv_titlename));
        // The filter stays selected after leaving and returning.
        TestPhone.leaveAndReturn();
        assertEquals(1, list.getCount());
        list.getChildAt(0).findViewById(R.id.rl_contact).performClick();
        assertEquals("tel:5550999", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.img_allrec).performClick();
        TestPhone.settle();
        // Trashing the merged row deletes every call log entry of 5550101, the incoming one
        // included, so five calls drop to two.
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        Cursor left = TestPhone.resolver().query(Calls.CONTENT_URI, new String[] {Calls.NUMBER}, null, null, null);
        assertEquals(2, left.getCount());
        left.moveToLast();
        assertEquals("5550999", left.getString(0));
        left.close();
        TestPhone.settle();
        // Row 0 is now the missed call. Trashing it leaves the old incoming call on top.
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        TestPhone.settle();
        TextView after = list.getChildAt(0).findViewById(R.id.tv_titlename);
        assertEquals("5550888", after.getText().toString());
        assertEquals(Color.BLACK, after.getCurrentTextColor());
        // Info on the bare number still finds Ann, whose stored number has a dash.
        list.getChildAt(0).findViewById(R.id.rl_infor).performClick();
        TestPhone.settle();
        Contact shown = (Contact) ((ContactDetailFragment) TestPhone.shown(main)).getArguments().getSerializable("contact");
        assertEquals("Ann", shown.getName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Formats the items the way List.toString does, so an expected order reads as one string.
     */
    private static String shownNames(ContactAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(adapter.getItem(i));
        }
        return "[" + names + "]";
    }

    /** Taps row i of the add-favourite list. */
    private static void pick(MainActivity main, int i) {
        // Taps the inner ListView of the sticky header list. No settle follows here.
        StickyListHeadersListView list = main.findViewById(R.id.ltv_fragment_add_favorites__name);
        list.getWrappedList().performItemClick(null, i, i);
    }

    /**
     * Sends one touch event at the given point, with down time equal to event time. RulesTest uses
     * it too.
     */
    static void drag(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so the view must not hold on to it.
        event.recycle();
    }
}
