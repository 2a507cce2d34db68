/*
 * Covers the settings tab and the screens its rows open, the rate fallback chain, the call
 * background chooser and how the ringing screen shows it, recordings and blocked numbers. It also
 * covers Back on the main screen, the theme, font and photo gallery pickers shown directly, and
 * TextViewPlus. Choices are checked in preferences through TestPhone.prefs and then on the ringing
 * screen. That screen is reached by starting IncommingRingingCallScreenService and taking the
 * newest view the window manager shadow holds. Pictures are real PNG files in the cache directory,
 * registered in MediaStore with an added time so the gallery order can be checked.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.os11.theme.adapter.GalleryAdapter;
import com.dorrario.os11.theme.providers.PhoneProviders;
import com.dorrario.os11.theme.recorder.CallRecorder;
import com.dorrario.os11.theme.recording.ContactRecorder;
import com.dorrario.os11.theme.screen.BlockedNumbersFragment;
import com.dorrario.os11.theme.screen.PhotoGalleryFragment;
import com.dorrario.os11.theme.screen.RecorderFragment;
import com.dorrario.os11.theme.screen.SettingsFragment;
import com.dorrario.os11.theme.screen.TextFontFragment;
import com.dorrario.os11.theme.screen.ThemeCallFragment;
import com.dorrario.os11.theme.screen.ThemeFragment;
import com.dorrario.os11.theme.service.IncommingRingingCallScreenService;
import com.dorrario.os11.theme.view.TextViewPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Settings and its screens, Back, the pickers nothing opens, TextViewPlus. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context, used for the package name, cache directory, assets and the package
     * manager shadow.
     */
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        PhoneProviders.registerAll();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rowsOpenTheirScreensAndBackReturns() {
        main = TestPhone.startMain(4);
        // Each pair is a settings row and the back control of the screen it opens, matched by
        // index with screens.
        int[][] rows = {{R.id.rl_bgr_call, R.id.ln_back}, {R.id.rl_listaudio, R.id.tv_back}, {R.id.rl_block, R.id.tv_back}};
        Class<?>[] screens = {ThemeCallFragment.class, RecorderFragment.class, BlockedNumbersFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i][0]);
            assertTrue(screens[i].isInstance(TestPhone.shown(main)));
            click(rows[i][1]);
            assertTrue(TestPhone.shown(main) instanceof SettingsFragment);
        }
    }

    @Test
    public void rateTriesMarketThenWebThenToasts() {
        main = TestPhone.startMain(4);
        // Makes starting an activity that nothing resolves throw, so the rate button has to fall
        // through its choices.
        shadowOf(app).checkActivities(true);
        String market = "market://details?id=" + app.getPackageName();
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        click(R.id.rl_rate);
        // Neither the store URI nor the web URI resolves, so a toast is what remains.
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
        resolvable(web);
        click(R.id.rl_rate);
        // With only the web URI resolvable, the web page is opened.
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        resolvable(market);
        click(R.id.rl_rate);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // Once the store URI resolves, it wins over the web one.
        assertEquals(market, sent.getDataString());
    }

    @Test
    public void callBackgroundTileOrGalleryPictureShowsOnTheCallScreen() throws Exception {
        main = TestPhone.startMain(4);
        click(R.id.rl_bgr_call);
        // Tile 3 stores bgr2 as the themecall int, shows a toast and returns to settings. The
        // ringing screen then uses that drawable as its background.
        tap((AdapterView<?>) main.findViewById(R.id.grid_view), 3);
        assertEquals(R.drawable.bgr2, TestPhone.prefs("theme_call").getInt("themecall", -1));
        assertEquals("Change Theme Success", ShadowToast.getTextOfLatestToast());
        assertTrue(TestPhone.shown(main) instanceof SettingsFragment);
        assertEquals(R.drawable.bgr2, shadowOf(ringingScreen(R.id.img_main).getBackground()).getCreatedFromResId());

        click(R.id.rl_bgr_call);
        tap((AdapterView<?>) main.findViewById(R.id.grid_view), 0);
        // Tile 0 stores 0 and asks for a gallery picture through ACTION_PICK on external images.
        assertEquals(0, TestPhone.prefs("theme_call").getInt("themecall", -1));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picture = picture(7, 1000);
        // The picked URI is stored as a string. The ringing background then becomes a bitmap 7 px
        // wide, the width of that picture.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        TestPhone.settle();
        assertEquals(picture.toString(), TestPhone.prefs("theme_call").getString("themecall_string", ""));
        assertEquals("Change Theme Access", ShadowToast.getTextOfLatestToast());
        assertTrue(TestPhone.shown(main) instanceof SettingsFragment);
        assertEquals(7, ((BitmapDrawable) ringingScreen(R.id.img_main).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void aPickedPictureThatIsGoneFallsBackToTheFirstTile() throws Exception {
        // The test starts from a tile, so the first ring gets its background from a resource.
        TestPhone.prefs("theme_call").edit().putInt("themecall", R.drawable.bgr5).commit();
        ServiceController<IncommingRingingCallScreenService> ring = Robolectric.buildService(
                IncommingRingingCallScreenService.class, new Intent().putExtra("num", "5550000")).create();
        // The view is taken after the first start and read again after the second, so the check
        // relies on the restart updating this same view.
        View background = ringingScreen(ring).findViewById(R.id.img_main);
        Uri gone = picture(2, 0);
        // The gallery row stays, but its file is gone.
        assertTrue(new File(app.getCacheDir(), "2.png").delete());
        TestPhone.prefs("theme_call").edit().putInt("themecall", 0).putString("themecall_string", gone.toString()).commit();
        ring.startCommand(0, 2);
        // An unreadable picked picture falls back to bgr rather than keeping the earlier bgr5.
        assertEquals(R.drawable.bgr, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void recordingsListPlayAndDelete() throws Exception {
        TestPhone.addContact("Ann", "555-1234", null);
        main = TestPhone.startMain(4);
        CallRecorder recorder = new CallRecorder(main);
        recorder.startRecording("5551234");
        recorder.stopRecording();
        // A second file beside the real recording, named by number followed by date and time
        // parts.
        File old = new File(ContactRecorder.folder(main), "5559999_2024_03_07_09_05_00.3gp");
        assertTrue(old.createNewFile());
        click(R.id.rl_listaudio);
        ListView list = main.findViewById(R.id.lv_record);
        assertEquals(2, list.getChildCount());
        // The test does not fix the row order, so it first finds which row holds Ann.
        int annAt = text(list.getChildAt(0), R.id.tv_name).equals("Ann") ? 0 : 1;
        View oldRow = list.getChildAt(1 - annAt);
        assertEquals("Ann", text(list.getChildAt(annAt), R.id.tv_name));
        // A number with no contact is shown as it is. Time and date come from the file name, with
        // hour, day and month unpadded.
        assertEquals("5559999", text(oldRow, R.id.tv_name));
        assertEquals("9:05", text(oldRow, R.id.tv_time));
        assertEquals("7/3/2024", text(oldRow, R.id.tv_date));
        oldRow.findViewById(R.id.ln_main).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // Tapping plays the file through an ACTION_VIEW audio intent on its file URI.
        assertEquals(Uri.fromFile(old), play.getData());
        oldRow.findViewById(R.id.trash).performClick();
        TestPhone.settle();
        // Trash deletes the file and drops its row.
        assertFalse(old.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ann", text(list.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void blockedNumbersAddShowAndRemove() throws Exception {
        TestPhone.addContact("Ann", "555-1234", null);
        main = TestPhone.startMain(4);
        click(R.id.rl_block);
        ListView list = main.findViewById(R.id.lv_block);
        assertEquals(0, list.getAdapter().getCount());
        addBlock("5551234");
        addBlock("777");
        assertEquals("Add phone number succeed!", ShadowToast.getTextOfLatestToast());
        // Entries are kept in the order added, each followed by "_".
        assertEquals("5551234_777_", TestPhone.prefs("launchMarket").getString("block", ""));
        // A blocked number that has a contact is shown by the contact's name.
        assertEquals("Ann", text(list.getChildAt(0), R.id.tv_block));
        assertEquals("777", text(list.getChildAt(1), R.id.tv_block));
        // The dashed form of a listed number counts as a duplicate, so nothing is added.
        addBlock("555-1234");
        assertEquals("Phone number exist!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        TestPhone.settle();
        // Trash on row 0 removes only "5551234_".
        assertEquals("777_", TestPhone.prefs("launchMarket").getString("block", ""));
        assertEquals("777", text(list.getChildAt(0), R.id.tv_block));
    }

    @Test
    public void backOnMainClosesTheApp() {
        main = TestPhone.startMain(2);
        // Back on the recents tab finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void themeFontAndGalleryPickersWorkWhenShown() throws Exception {
        main = TestPhone.startMain(4);
        show(new ThemeFragment());
        tap((AdapterView<?>) main.findViewById(R.id.gv_theme), 1);
        // Theme 1 colours the bar, stores 1 under "theme" and returns to settings.
        assertEquals(0xFF242324, ((ColorDrawable) main.findViewById(R.id.ln_bar).getBackground()).getColor());
        assertEquals(1, TestPhone.prefs("launchMarket").getInt("theme", -1));
        assertTrue(TestPhone.shown(main) instanceof SettingsFragment);

        show(new TextFontFragment());
        // Row 13 of the font list stores that asset path, and the ringing number is drawn with it.
        tap((AdapterView<?>) main.findViewById(R.id.lv_textfont), 13);
        assertEquals("fonts/bloodrac.TTF", TestPhone.prefs("launchMarket").getString("textfont", ""));
        assertTrue(TestPhone.shown(main) instanceof SettingsFragment);
        assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/bloodrac.TTF"),
                ((TextView) ringingScreen(R.id.txv_layout_ringingcall_phonenumber)).getTypeface());

        // Widths 3, 4 and 5 are added at 2000, 3000 and 1000 seconds, so newest first gives 4, 3,
        // 5.
        Uri[] pictures = {picture(3, 2000), picture(4, 3000), picture(5, 1000)};
        PhotoGalleryFragment gallery = new PhotoGalleryFragment();
        show(gallery);
        show(new SettingsFragment());
        // The gallery is shown twice with settings in between. The count stays at 3, so showing it
        // again does not add the pictures a second time.
        show(gallery);
        RecyclerView grid = main.findViewById(R.id.recycle_photos);
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
        assertEquals(3, grid.getChildCount());
        assertEquals(3, adapter.getItemCount());
        int[] newestFirst = {4, 3, 5};
        for (int i = 0; i < 3; i++) {
            assertTrue(adapter.getItems().get(i).getPath().endsWith("/" + newestFirst[i] + ".png"));
        }
    }

    @Test
    public void textViewPlusTakesTheNamedFontOrKeepsTheDefault() {
        main = TestPhone.startMain(3);
        assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/ios-light.otf"),
                ((TextView) main.findViewById(R.id.tv_number)).getTypeface());
        TextView missing = new TextViewPlus(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontFile, "nofile.ttf").build());
        // A font file that is not among the assets leaves the default typeface in place.
        assertEquals(new TextView(main).getTypeface(), missing.getTypeface());
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestPhone.settle();
    }

    private void tap(AdapterView<?> list, int position) {
        // Passes the child at position as the clicked view, which lines up only while the list
        // shows from its first row.
        list.performItemClick(list.getChildAt(position), position, position);
        TestPhone.settle();
    }

    private void show(Fragment fragment) {
        // Replaces the shown screen with the fragment, using the slide animations.
        main.showFragmentWithAnimation(fragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
        TestPhone.settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the add dialog, types the number into the newest dialog and confirms it.
     */
    private void addBlock(String number) {
        click(R.id.img_add);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_number)).setText(number);
        dialog.findViewById(R.id.tv_done).performClick();
        TestPhone.settle();
    }

    private void resolvable(String uri) {
        // Lets an ACTION_VIEW for exactly this URI resolve to a made-up activity, so the rate
        // chain can choose it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /** A width x 1 PNG file put in the phone's gallery, added at the given second. */
    private Uri picture(int width, long added) throws Exception {
        // Files are named by width, so pictures of the same width share one file.
        File file = new File(app.getCacheDir(), width + ".png");
        ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // DATE_ADDED is in seconds, and the gallery orders pictures by it.
        values.put(MediaStore.Images.Media.DATE_ADDED, added);
        // Returns the new MediaStore row URI, which is the form a picker result carries.
        return TestPhone.resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Rings with a call from 5550000 and returns the given view of the ringing screen. */
    private View ringingScreen(int id) {
        // Builds and creates a new service on every call, so each lookup rings afresh.
        return ringingScreen(Robolectric.buildService(IncommingRingingCallScreenService.class,
                new Intent().putExtra("num", "5550000")).create()).findViewById(id);
    }

    private View ringingScreen(ServiceController<IncommingRingingCallScreenService> ring) {
        // Starting the service puts up the ringing screen.
        ring.startCommand(0, 1);
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        // The most recently added window view is taken to be the ringing screen.
        return views.get(views.size() - 1);
    }
}
