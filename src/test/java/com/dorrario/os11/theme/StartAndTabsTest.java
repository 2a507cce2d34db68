/*
 * Robolectric tests of the first-launch theme picker (StartActivity) and of MainActivity's tab
 * bar, checked through the same "launchMarket" preferences file the app uses. Each test writes the
 * keys it needs ("theme", "start", "index_task") with a synchronous commit before it builds an
 * activity, so the activity sees them while it is created. The tests then read back what the app
 * stored, or look at the fragment it shows and the intents it started. Robolectric gives each test
 * a fresh application, so the preferences start empty unless a test writes them.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import com.dorrario.os11.theme.providers.PhoneProviders;
import com.dorrario.os11.theme.screen.ContactFragment;
import com.dorrario.os11.theme.screen.FavoritesFragment;
import com.dorrario.os11.theme.screen.KeypadFragment;
import com.dorrario.os11.theme.screen.RecentFragment;
import com.dorrario.os11.theme.screen.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The first-launch theme picker and the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest {
    /**
     * Handle on the app's "launchMarket" file: "theme" holds the picked theme's position, "start"
     * skips the picker, and "index_task" holds the remembered tab.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        PhoneProviders.registerAll();
        prefs = TestPhone.prefs("launchMarket");
    }

    @Test
    public void themeTapStoresChoiceAndOpensMain() {
        // setup() takes the activity through create, start and resume, so the grid is laid out and
        // has child views that can be clicked.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        GridView grid = start.findViewById(R.id.gv_theme);
        assertEquals(4, grid.getAdapter().getCount());
        // Clicks position 2, the third theme. The stored value of 2 shows the zero-based position
        // is saved unchanged.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, prefs.getInt("theme", -1));
        assertTrue(prefs.getBoolean("start", false));
        assertEquals("Setting Theme Success!", ShadowToast.getTextOfLatestToast());
        // The shadow hands back the intent the activity started. If nothing was started it returns
        // null, and getComponent then throws.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // commit() writes at once, so the flag is in place before StartActivity reads it during
        // setup.
        prefs.edit().putBoolean("start", true).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void tabsSwapScreensAndAreRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no "index_task" stored yet, the first start shows the recents screen.
        assertTrue(TestPhone.shown(main) instanceof RecentFragment);
        // The two arrays run in parallel: tabs[i] should show screens[i] and store i, so the
        // stored order runs 0 favourites to 4 settings.
        int[] tabs = {R.id.rdb_activity_main__favorite, R.id.rdb_activity_main__contacts,
                R.id.rdb_activity_main__recents, R.id.rdb_activity_main__keypad, R.id.rdb_activity_main__settings};
        Class<?>[] screens = {FavoritesFragment.class, ContactFragment.class, RecentFragment.class,
                KeypadFragment.class, SettingsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Fragment changes are posted to the main looper, so the looper is idled before the
            // shown fragment is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(TestPhone.shown(main)));
            assertEquals(i, prefs.getInt("index_task", -1));
        }
        // The loop's last click was settings, so the favourites button in the same group is no
        // longer checked.
        assertFalse(((android.widget.RadioButton) main.findViewById(tabs[0])).isChecked());
        // The remembered tab is the one shown on the next start.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop ended on index 4, so the new activity reads "index_task" 4 and opens on
        // settings.
        assertTrue(TestPhone.shown(again) instanceof SettingsFragment);
        // Started with a number, the tabs show nothing and favourites starts the outgoing screen.
        Intent withNumber = new Intent(again, MainActivity.class).putExtra("num", "5550101");
        MainActivity caller = Robolectric.buildActivity(MainActivity.class, withNumber).setup().get();
        caller.findViewById(tabs[0]).performClick();
        // Instead of changing screen, the favourites tap started a service carrying the same "num"
        // extra.
        assertEquals("5550101", shadowOf(caller).getNextStartedService().getStringExtra("num"));
    }

    @Test
    public void themeOneDarkensTheBar() {
        prefs.edit().putInt("theme", 1).commit();
        // Each barColor call builds a new activity, so the second call reads theme 3 after its
        // commit.
        assertEquals(0xFF242324, barColor());
        prefs.edit().putInt("theme", 3).commit();
        assertEquals(0xFFF8F8F8, barColor());
    }

    /**
     * Builds a new MainActivity so the current "theme" value is read on creation. The cast expects
     * the bar's background to be a plain ColorDrawable and throws ClassCastException if it is not.
     */
    private int barColor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.ln_bar);
        return ((ColorDrawable) bar.getBackground()).getColor();
    }
}
