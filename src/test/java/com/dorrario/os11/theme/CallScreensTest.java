/*
 * Robolectric tests that drive the app through the phone's own signals: a call-state change plus a
 * PHONE_STATE broadcast, an outgoing-call broadcast, and an ordered SMS_RECEIVED broadcast. After
 * each signal the test starts by hand whichever service the app asked for. It then inspects the
 * overlay views that service added to the window manager and clicks its buttons. Finally it checks
 * what reached the shadowed telecom manager, audio manager, media recorders, toasts and
 * notifications. The running map keeps each started service's controller, so stop requests can be
 * played back as destroys, as the system would do.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrario.os11.theme.providers.PhoneProviders;
import com.dorrario.os11.theme.recording.ContactRecorder;
import com.dorrario.os11.theme.recording.Recording;
import com.dorrario.os11.theme.screen.ThemeCallFragment;
import com.dorrario.os11.theme.service.IncommingRingingCallScreenService;
import com.dorrario.os11.theme.service.OffHookCallScreenService;
import com.dorrario.os11.theme.service.OutGoingCallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The call screens and SMS blocking, driven by the phone's broadcasts and call states. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CallScreensTest.Telecom.class, CallScreensTest.Telephony.class, CallScreensTest.Recorders.class})
public class CallScreensTest {
    /** Records what the app asks of the phone's telecom service. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Static, so the shadow the app gets and the test share one log. setUp clears it because
         * statics outlive a test.
         */
        static final List<String> asked = new ArrayList<>();

        @Implementation
        public boolean endCall() {
            asked.add("end");
            return true;
        }

        @Implementation
        protected void acceptRingingCall() {
            asked.add("accept");
        }
    }

    /** Hands every call-state listener the call's number, as the phone does; setCallState drops it off ringing. */
    @Implements(TelephonyManager.class)
    public static class Telephony extends ShadowTelephonyManager {
        /**
         * Only listeners still registered for call state receive the number. A listener the app
         * removed when its call ended therefore sees nothing.
         */
        void offHook(String number) {
            for (PhoneStateListener listener : getListenersForFlags(PhoneStateListener.LISTEN_CALL_STATE)) {
                listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, number);
            }
        }
    }

    /** Keeps the recorders the app starts, to see which still hold the microphone. */
    @Implements(MediaRecorder.class)
    public static class Recorders extends ShadowMediaRecorder {
        /**
         * Static, like Telecom.asked, and cleared in setUp for the same reason.
         */
        static final List<Recorders> started = new ArrayList<>();

        @Implementation
        protected void start() {
            super.start();
            started.add(this);
        }

        /**
         * Counts started recorders whose shadow state is still recording, so stopping any one of
         * them lowers the count.
         */
        static long recording() {
            return started.stream().filter(recorder -> recorder.getState() == STATE_RECORDING).count();
        }
    }

    private static final String ANNA = "5551234";
    private static final String FONT = "fonts/airtrea.ttf";
    private Application app;
    private TelephonyManager phone;
    private AudioManager audio;
    // Maps a service class name to the controller of each service started and not yet destroyed.
    // hangUpAndWait expects this map to be empty at the end.
    private final Map<String, ServiceController<?>> running = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        PhoneProviders.registerAll();
        app = RuntimeEnvironment.getApplication();
        phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Telecom.asked.clear();
        Recorders.started.clear();
        // Every test gets a contact for ANNA, so her calls show a name. It also gets a recordings
        // folder named RecorderContact, which recordAndStop checks as each file's parent.
        TestPhone.addContact("Anna", ANNA, null);
        new ContactRecorder(app).load("RecorderContact");
    }

    @Test
    public void ringingFromContactShowsNameBackgroundFontAndAccepts() {
        // Puts a theme image resource and a font path into the preferences the ringing screen is
        // expected to read. The asserts then check the background's source resource and the name's
        // typeface.
        TestPhone.prefs("theme_call").edit().putInt("themecall", ThemeCallFragment.THEME_IMAGES[3]).commit();
        TestPhone.prefs("launchMarket").edit().putString("textfont", FONT).commit();
        View screen = ring(ANNA);
        TextView name = screen.findViewById(R.id.txv_layout_ringingcall_phonenumber);
        assertEquals("Anna", name.getText().toString());
        assertEquals("calling...", text(screen, R.id.txv_layout_ringingcall_typephone));
        assertEquals(ThemeCallFragment.THEME_IMAGES[3],
                shadowOf(screen.findViewById(R.id.img_main).getBackground()).getCreatedFromResId());
        assertEquals(Typeface.createFromAsset(app.getAssets(), FONT), name.getTypeface());
        screen.findViewById(R.id.btn_layout_ringingcall_accept).performClick();
        assertEquals("[accept]", Telecom.asked.toString());
    }

    @Test
    public void ringingFromUnknownShowsNumberAndDeclineEndsIt() {
        View screen = ring("5559876");
        assertEquals("5559876", text(screen, R.id.txv_layout_ringingcall_phonenumber));
        screen.findViewById(R.id.btn_layout_ringingcall_deceline).performClick();
        assertEquals("[end]", Telecom.asked.toString());
        // Declining leaves the stopping to the app. The screen must be gone once its stop requests
        // are played back as destroys.
        systemStopsServices();
        assertTrue(screens().isEmpty());
    }

    @Test
    public void blockedCallerIsEndedAndTheScreenGoes() {
        // The block list is one string of numbers, each followed by "_", so ANNA is the second
        // entry.
        TestPhone.prefs("launchMarket").edit().putString("block", "5550000_" + ANNA + "_").commit();
        ring(ANNA);
        assertEquals("[end]", Telecom.asked.toString());
        systemStopsServices();
        assertTrue(screens().isEmpty());
    }

    @Test
    public void offHookShowsInCallScreenWithTimerControlsRecordingAndGoesAfterTheCall() {
        ring(ANNA).findViewById(R.id.btn_layout_ringingcall_accept).performClick();
        // Going off-hook must make the app stop the ringing service. The test destroys that
        // service and then starts the in-call service the app asked for next.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(IncommingRingingCallScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        running.remove(IncommingRingingCallScreenService.class.getName()).destroy();
        start(OffHookCallScreenService.class);
        assertEquals(1, screens().size());
        View screen = screens().get(0);
        assertOverlay(screen);
        assertEquals("Anna", text(screen, R.id.txv_layout_offhook_phonenumber));
        // One second of looper time shows as 00:00:01, so the timer counts from the moment the
        // screen starts.
        idle(1000);
        assertEquals("00:00:01", text(screen, R.id.txv_layout_offhook_timer));
        screen.findViewById(R.id.imv_layout_offhook_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        speakerOnOff(screen.findViewById(R.id.imv_layout_offhook_speaker));
        recordAndStop(screen.findViewById(R.id.imv_layout_offhook_addcall), ANNA);
        screen.findViewById(R.id.btn_layout_offhook_deceline).performClick();
        // The earlier accept stays in the log, so ending the call must add exactly one "end".
        assertEquals("[accept, end]", Telecom.asked.toString());
        assertEquals("Ending...", text(screen, R.id.txv_layout_offhook_timer));
        hangUpAndWait();
    }

    @Test
    public void dialledCallShowsOutgoingScreenWithControlsAndGoesAfterTheCall() {
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, ANNA), null);
        // Runs the queued broadcast delivery, so the app's receiver has asked for its service
        // before start reads the queue.
        idle(0);
        // The phone hands listeners the call's number; Robolectric's setCallState drops it off ringing.
        shadowOf(phone).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, ANNA);
        start(OutGoingCallService.class);
        View screen = screens().get(0);
        assertOverlay(screen);
        assertEquals("Anna", text(screen, R.id.txv_layout_outgoingcall_phonenumber));
        assertEquals("calling...", text(screen, R.id.txv_layout_outgoingcall_typephone));
        screen.findViewById(R.id.imv_layout_outgoingcall_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        speakerOnOff(screen.findViewById(R.id.imv_layout_outgoingcall_speaker));
        recordAndStop(screen.findViewById(R.id.imv_layout_outgoingcall_addcall), ANNA);
        screen.findViewById(R.id.btn_layout_outgoingcall_deceline).performClick();
        assertEquals("[end]", Telecom.asked.toString());
        hangUpAndWait();
    }

    @Test
    public void recordingStopsOnASecondStartAndWhenTheCallerHangsUp() {
        ring(ANNA);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        running.remove(IncommingRingingCallScreenService.class.getName()).destroy();
        start(OffHookCallScreenService.class);
        View record = screens().get(0).findViewById(R.id.imv_layout_offhook_addcall);
        // Recording while a second start comes (as for a second answered call); then the caller hangs up on one.
        record.performClick();
        // A second start command (start id 2) arrives while recording is on. The next click must
        // then leave no recorder recording. A third click starts a new recording, and the hang-up
        // must stop that one too.
        running.get(OffHookCallScreenService.class.getName()).startCommand(0, 2);
        record.performClick();
        assertEquals(0, Recorders.recording());
        record.performClick();
        hangUpAndWait();
        assertEquals(0, Recorders.recording());
    }

    @Test
    public void aCallThatEndedStartsNoScreenOnLaterCalls() {
        // A missed call, a dialled call, then an answered call: each starts its own screens alone.
        Telephony telephony = Shadow.extract(phone);
        ring(ANNA);
        // Ringing followed by idle is a missed call. After its stops are played back, nothing from
        // it may linger.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        systemStopsServices();
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"), null);
        idle(0);
        telephony.offHook("5559876");
        start(OutGoingCallService.class);
        // The dialled call started only its own service. Nothing left over from the missed call is
        // still queued.
        assertNull(shadowOf(app).getNextStartedService());
        hangUpAndWait();
        ring(ANNA);
        telephony.offHook(ANNA);
        assertEquals(OffHookCallScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one in-call service starts. The dialled call that already ended must not add an
        // outgoing screen now.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void incomingSmsIsAbortedWithAToast() {
        List<Intent> later = new ArrayList<>();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 0 ranks this receiver below any receiver registered with a higher priority. An
        // abort there keeps the message away from this one.
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                later.add(intent);
            }
        }, filter);
        // SMS-DELIVER from 5551234567: no SMSC, 7-bit "hello".
        byte[] pdu = hex("00040A81551532547600004210214100000005E8329BFD06");
        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"), null);
        idle(0);
        assertEquals("Incoming SMS was blocked and logged.", ShadowToast.getTextOfLatestToast());
        // Empty means the ordered broadcast was aborted before it reached this lower-priority
        // receiver.
        assertTrue(later.isEmpty());
    }

    /** The phone rings, then sends PHONE_STATE; returns the screen the started ringing service adds. */
    private View ring(String number) {
        // The call state is set before the broadcast so that call-state listeners see ringing
        // first. idle(0) then delivers the broadcast before start builds the service the app
        // requested.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle(0);
        start(IncommingRingingCallScreenService.class);
        assertEquals(1, screens().size());
        View screen = screens().get(0);
        assertOverlay(screen);
        return screen;
    }

    /** Drawn over other apps and the lock screen, without taking the keys from the app below. */
    private static void assertOverlay(View screen) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) screen.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Masking leaves out other flags, so the screen may set more than these four but not
        // fewer.
        assertEquals(flags, params.flags & flags);
    }

    private void start(Class<? extends Service> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the service from the very intent the app sent, so its extras reach
        // onStartCommand. Start id 1 marks the first start.
        running.put(type.getName(), Robolectric.buildService(type, intent).create().startCommand(0, 1));
    }

    /** Destroys the services that the app stopped or that stopped themselves, as the system does. */
    private void systemStopsServices() {
        // Drains every queued stop request. A stop for a service this test never started is
        // ignored.
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> service = running.remove(stop.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        // Iterates over a copy of the keys because entries are removed from running inside the
        // loop.
        for (String type : new ArrayList<>(running.keySet())) {
            if (shadowOf(running.get(type).get()).isStoppedBySelf()) running.remove(type).destroy();
        }
    }

    private void speakerOnOff(View speaker) {
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
    }

    /** Starts a recording, reads it back as the recordings screen does, and stops it. */
    private void recordAndStop(View record, String number) {
        Calendar before = Calendar.getInstance();
        record.performClick();
        Calendar after = Calendar.getInstance();
        assertEquals("Start Recording!", ShadowToast.getTextOfLatestToast());
        List<Recording> saved = new ContactRecorder(app).getRecordings();
        assertEquals(1, saved.size());
        Recording made = saved.get(0);
        assertEquals(new File(app.getExternalFilesDir(null), "RecorderContact"), new File(made.getPath()).getParentFile());
        assertEquals(number, made.getNumber());
        String read = made.getYear() + "/" + made.getMonth() + "/" + made.getDay() + " " + made.getHour() + ":" + made.getMinute();
        // The minute can tick over during the click, so the time just before and the time just
        // after are both accepted. The read-back parts have no leading zeros, matching stamp.
        assertTrue(read, read.equals(stamp(before)) || read.equals(stamp(after)));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("Recorder Call", note.extras.getString(Notification.EXTRA_TITLE));
        record.performClick();
        assertEquals("Stop Record!", ShadowToast.getTextOfLatestToast());
    }

    private static String stamp(Calendar c) {
        // Calendar months start at 0, so 1 is added to match the file name's month, e.g. MONTH 2
        // reads as 3.
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH)
                + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /** The call goes idle: the screens stay 2.5 s, then go. */
    private void hangUpAndWait() {
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // At 2499 ms after going idle the screen must still be there, and one more millisecond
        // must remove it and every service. This pins the delay to exactly 2.5 s.
        idle(2499);
        systemStopsServices();
        assertEquals(1, screens().size());
        idle(1);
        systemStopsServices();
        assertTrue(running.isEmpty());
        assertTrue(screens().isEmpty());
    }

    private List<View> screens() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // Returns the views the app has added through the window manager and not yet removed.
        return windows.getViews();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks due within the given time. idle(0) runs only what is due
        // already, such as queued broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two hex digits make each byte. parseInt gives 0..255, and the cast wraps 128..255 to
            // negatives, e.g. "E8" is 232 and is stored as -24.
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
