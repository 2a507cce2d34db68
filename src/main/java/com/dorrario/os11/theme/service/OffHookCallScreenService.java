/*
 * Shows a full-screen overlay for a call in progress, with caller details, a running hh:mm:ss
 * timer, call controls and an end-call button. onStartCommand attaches the window on the first
 * start and only refreshes caller details on later starts. It then posts TimerTickRunnable, which
 * adds to elapsedMillis once a second on the handler and writes the time into timerView. The
 * package-private fields are shared with the listener classes: RecordingCheckListener reads
 * recorder, number and callIntent and sets recordingActive. The end button and onDestroy check
 * recordingActive to stop a recording that is still running.
 */
package com.dorrario.os11.theme.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.CallUtils;
import com.dorrario.os11.theme.others.ServiceState;
import com.dorrario.os11.theme.recorder.CallRecorder;
import com.dorrario.os11.theme.screen.TextFontFragment;
import com.dorrario.os11.theme.screen.ThemeCallFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

public class OffHookCallScreenService extends Service implements View.OnClickListener {
    /**
     * Static so RecordingCheckListener can show toasts and notifications through it; set to the
     * current service on each start.
     */
    static Context context = null;
    private static final String TAG = "InCommingCallService";
    /**
     * The latest started instance, returned by getInstance; it is null until the first
     * onStartCommand.
     */
    private static OffHookCallScreenService instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater = null;
    private View rootView = null;
    private int startId = 0;
    private TextView phoneNumberView;
    TextView timerView;
    private ImageView endButton;
    CountDownTimer timer;
    TextView comingSoonView;
    Button muteButton, keypadButton, facetimeButton, contactsButton;
    CheckBox addCallCheck, speakerCheck;
    /**
     * Created along with the service on the thread that builds it, so timer ticks run on that
     * thread and can update views directly.
     */
    Handler handler = new Handler();
    private RelativeLayout goingCallLayout;
    private CircleImageView photoView;
    String number = "";
    // Elapsed call time in milliseconds, advanced by the timer task
    int elapsedMillis;
    /**
     * The runnable posts itself again through this field, so this single instance keeps
     * rescheduling itself.
     */
    Runnable timerTask = new TimerTickRunnable(this);
    private boolean checkRecording = false;

    boolean recording = false;
    CallRecorder recorder;
    Intent callIntent;
    private boolean paused = false;
    /**
     * True from a recording start in RecordingCheckListener until that recording is stopped; every
     * stopRecording call in this class checks it first.
     */
    boolean recordingActive = false;
    AudioManager audioManager;

    private int pendingSize, pendingColor, pendingCount;

    private View.OnClickListener buttonClickListener = new MuteClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new OffHookCheckedListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static OffHookCallScreenService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        instance = this;
        this.startId = startId;
        callIntent = intent;

        // Created once per service object, before the views are attached, so the record checkbox
        // listener finds a recorder when it fires.
        if (recorder == null)
            recorder = new CallRecorder(context);
        if (intent.getStringExtra("num") != null) {
            number = intent.getStringExtra("num");
        }
        checkRecording = intent.getBooleanExtra("check", false);
        audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        if (this.windowManager == null) {
            createLayoutParams();
            inflateView();
            attachView();
            ServiceState.init(context);
            ServiceState.setIdle(false);
        } else {
            showCallerInfo();
        }
        // The first tick comes one second after the start; each tick adds 1000 before formatting,
        // so the display first reads 00:00:01.
        handler.postDelayed(timerTask, 1000);

        // Looked up on rootView here, so this must come after the attach branch; on a repeated
        // start it uses the view attached earlier.
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.img_main);
        goingCallLayout = (RelativeLayout) rootView.findViewById(R.id.main_goingcall);

        SharedPreferences preferencemain = context.getSharedPreferences(ThemeCallFragment.THEME_CALL_PREFS, Context.MODE_PRIVATE);
        // A value of 0 selects the stored custom image URI; any other value is a drawable resource
        // id, with THEME_IMAGES[1] as the default.
        int themeCall = preferencemain.getInt(ThemeCallFragment.THEME_CALL_KEY, ThemeCallFragment.THEME_IMAGES[1]);
        if (themeCall == 0) {
            String imgUriPath = preferencemain.getString(ThemeCallFragment.THEME_CALL_STRING_KEY, "");
            // The stored string is parsed and opened without an emptiness check; a URI that cannot
            // be opened lands in the catch below.
            Uri uri = Uri.parse(imgUriPath);
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                Drawable drawable = Drawable.createFromStream(inputStream, uri.toString());
                backgroundView.setBackground(drawable);
            } catch (IOException e) {
                // Falls back to the default theme image when the custom one cannot be read.
                backgroundView.setBackgroundResource(ThemeCallFragment.THEME_IMAGES[1]);
            }
        } else {
            backgroundView.setBackgroundResource(themeCall);
        }
        // Must follow view binding, because it sets the typeface on nine bound views.
        applyFont();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.windowManager != null && this.rootView != null) {
            // A recording still running when the service stops is stopped before the window goes
            // away.
            if (recordingActive) {
                recorder.stopRecording();
                recordingActive = false;
            }
            // Clearing both fields makes the next start rebuild and reattach the overlay.
            this.windowManager.removeView(this.rootView);
            this.rootView = null;
            this.windowManager = null;
            stopSelf(this.startId);
            ServiceState.setIdle(true);
        }
    }

    private void createLayoutParams() {
        // Same full-screen, non-focusable, lock-screen window as the ringing overlay.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);

        this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (this.windowManager == null)
            this.windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
    }

    private void inflateView() {
        if (this.inflater == null)
            this.inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        if (this.rootView == null) {
            // Inflated without a parent because it becomes the window root in attachView.
            this.rootView = this.inflater.inflate(R.layout.layout_offhook, null);
        }

    }

    private void attachView() {
        if ((this.windowManager != null) && (this.rootView != null) && (this.layoutParams != null)) {
            // Views are bound before showCallerInfo writes to them; the order is required.
            this.windowManager.addView(this.rootView, this.layoutParams);
            findViews();
            showCallerInfo();
        }

    }

    private void applyFont() {
        // Font asset path from the "launchMarket" preferences, defaulting to "fonts/" plus the
        // first FONT_FILES entry.
        String fontFile = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getString(TextFontFragment.TEXT_FONT_KEY, "fonts/" + TextFontFragment.FONT_FILES[0]);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontFile);
        phoneNumberView.setTypeface(typeFace);
        timerView.setTypeface(typeFace);
        comingSoonView.setTypeface(typeFace);
        muteButton.setTypeface(typeFace);
        keypadButton.setTypeface(typeFace);
        speakerCheck.setTypeface(typeFace);
        addCallCheck.setTypeface(typeFace);
        facetimeButton.setTypeface(typeFace);
        contactsButton.setTypeface(typeFace);
    }

    private void findViews() {
        this.phoneNumberView = ((TextView) this.rootView.findViewById(R.id.txv_layout_offhook_phonenumber));
        this.timerView = ((TextView) this.rootView.findViewById(R.id.txv_layout_offhook_timer));
        this.comingSoonView = ((TextView) this.rootView.findViewById(R.id.txv_commingsoon));
        this.endButton = ((ImageView) this.rootView.findViewById(R.id.btn_layout_offhook_deceline));
        this.muteButton = ((Button) this.rootView.findViewById(R.id.imv_layout_offhook_mute));
        this.keypadButton = ((Button) this.rootView.findViewById(R.id.imv_layout_offhook_keypad));
        this.speakerCheck = ((CheckBox) this.rootView.findViewById(R.id.imv_layout_offhook_speaker));
        this.addCallCheck = ((CheckBox) this.rootView.findViewById(R.id.imv_layout_offhook_addcall));
        this.facetimeButton = ((Button) this.rootView.findViewById(R.id.imv_layout_offhook_facetime));
        this.contactsButton = ((Button) this.rootView.findViewById(R.id.imv_layout_offhook_contacts));
        this.photoView = ((CircleImageView) rootView.findViewById(R.id.img_use));

        // Four buttons and the speaker checkbox share one click listener. The speaker checkbox
        // also gets a separate checked-change listener below, and these are separate slots, so a
        // tap on it reaches both.
        this.muteButton.setOnClickListener(buttonClickListener);
        this.keypadButton.setOnClickListener(buttonClickListener);
        this.facetimeButton.setOnClickListener(buttonClickListener);
        this.contactsButton.setOnClickListener(buttonClickListener);
        this.speakerCheck.setOnClickListener(buttonClickListener);
        this.endButton.setOnClickListener(this);
        // Checking or unchecking the record box starts or stops recording through
        // RecordingCheckListener.
        this.addCallCheck.setOnCheckedChangeListener(new RecordingCheckListener(this));
        this.speakerCheck.setOnCheckedChangeListener(new SpeakerToggleListener(this));

    }

    public void showCallerInfo() {
        // An empty number, the field's initial value, skips the contact lookup.
        if (!number.equalsIgnoreCase("")) {
            ContactReader contactReader = new ContactReader(context);
            final Contact contact = contactReader.findContactByNumber(number);
            if (contact != null) {
                if (contact.getName() != null) {
                    Log.d(TAG, "Name: " + contact.getName());
                    phoneNumberView.setText(contact.getName());
                    // timerView serves as the label line until the first timer tick, one second
                    // after the start, replaces this text with the elapsed time.
                    timerView.setText("Mobile");
                } else {

                    phoneNumberView.setText(number);
                    timerView.setText("unknown");
                }
                if (contact.getPhotoUri() != null && !contact.getPhotoUri().isEmpty()) {
                    photoView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(contact.getPhotoUri()).dontAnimate().into(photoView);
                } else {
                    photoView.setVisibility(View.INVISIBLE);
                }
            } else {

                // For an unknown number only the number is set; the photo view keeps whatever
                // visibility it already had.
                phoneNumberView.setText(number);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == endButton) {
            // Stops an active recording before the call is ended.
            if (recordingActive) {
                recorder.stopRecording();
                recordingActive = false;
            }
            // Blink the caller name while the call is being ended
            Animation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
            // Alpha fades from 0 to 1 over 70 ms after a 20 ms offset, reversed and repeated
            // forever, so the name flickers until the window is removed.
            blinkAnimation.setDuration(70);
            blinkAnimation.setStartOffset(20);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            phoneNumberView.startAnimation(blinkAnimation);
            phoneNumberView.setTextColor(Color.RED);

            // An invisible view receives no clicks, so hiding the button prevents a second tap
            // while the ending label shows.
            this.endButton.setVisibility(View.INVISIBLE);
            timerView.setText(R.string.strEnding);
            CallUtils.endCall(context);

        }

    }

}
