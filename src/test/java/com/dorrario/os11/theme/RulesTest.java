/*
 * Pins down two rules that the list screens depend on. The first is how SideBar maps a finger's
 * height to a letter and when it reports one. The second is how both contact lists order names and
 * pick their section headers. The side bar test drives a bare SideBar with drag from
 * FavoritesAndRecentsTest, and the list test checks the contacts tab and the add-favourite picker
 * against the same expectation.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;
import android.widget.TextView;

import com.dorrario.os11.theme.adapter.ContactAdapter;
import com.dorrario.os11.theme.others.SideBar;
import com.dorrario.os11.theme.providers.PhoneProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Rules the screens rest on, where a fault would hide. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void sideBarTellsTheLetterUnderTheFingerOnlyOnChange() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication(), null);
        // A height of 260 px with 26 letters gives 10 px per letter. y 0 and 9 are A, 125 is slot
        // 12 (M), and 259 is slot 25 (Z).
        bar.layout(0, 0, 20, 260);
        List<String> told = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(told::add);
        float[] ys = {0, 9, 125, 259, 400};
        // Pressing down above the bar reports nothing.
        FavoritesAndRecentsTest.drag(bar, MotionEvent.ACTION_DOWN, 10, -5);
        for (float y : ys) {
            FavoritesAndRecentsTest.drag(bar, MotionEvent.ACTION_MOVE, 10, y);
        }
        FavoritesAndRecentsTest.drag(bar, MotionEvent.ACTION_UP, 10, 400);
        FavoritesAndRecentsTest.drag(bar, MotionEvent.ACTION_DOWN, 10, 255);
        // 9 repeats A and 400 lies below the bar, so neither is reported. After lifting, pressing
        // again on Z reports it anew, which gives the second Z.
        assertEquals("[A, M, Z, Z]", told.toString());
    }

    /** Both contact lists sort by the letter order and head their rows by KeyboardUtils' rules. */
    @Test
    public void lettersOrderAndHeadNamesAndTheRestFollowZUnderHash() throws Exception {
        // Only this test touches the providers, so it registers them itself.
        PhoneProviders.registerAll();
        for (String name : new String[] {"Zed", "émile", "1800 Taxi", "amy", "Bo", "Al"}) {
            TestPhone.addContact(name, "5550100", null);
        }
        MainActivity main = TestPhone.startMain(1);
        check(main.findViewById(R.id.list));
        main.findViewById(R.id.rdb_activity_main__favorite).performClick();
        TestPhone.settle();
        main.findViewById(R.id.img_add).performClick();
        TestPhone.settle();
        check(main.findViewById(R.id.ltv_fragment_add_favorites__name));
    }

    private static void check(StickyListHeadersListView list) {
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Here the header view is cast straight to a TextView.
            rows.append(((TextView) adapter.getHeaderView(i, null, list)).getText()).append(adapter.getItem(i)).append(' ');
        }
        // Letters come first, ignoring case. Digit-led and accented names follow together under
        // "#": "émile" becomes "Émile" and comes after "1800 Taxi".
        assertEquals("AAl AAmy BBo ZZed #1800 Taxi #Émile ", rows.toString());
        // Rows under one letter share a header id. A and # each group two rows, and the ids of Z
        // and # differ.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertEquals(adapter.getHeaderId(4), adapter.getHeaderId(5));
        assertNotEquals(adapter.getHeaderId(3), adapter.getHeaderId(4));
    }
}
