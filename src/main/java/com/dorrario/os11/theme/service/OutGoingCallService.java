/*
 * Shows a full-screen overlay for an outgoing call, with caller details, mute, speaker, record and
 * keypad controls and an end-call button. onStartCommand reads the "num" and "check" extras,
 * attaches the window on the first start or only refreshes caller details on later ones, makes the
 * root visible, and applies the themed background and font. The end button stops a recording
 * marked by recording, blinks the name in red and ends the call. onDestroy stops a marked
 * recording, removes the window and marks ServiceState idle. The listener objects are each
 * constructed with this service.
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
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.broadcast.OutgoingCallReceiver;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.CallUtils;
import com.dorrario.os11.theme.others.CheckBoxNormalIos;
import com.dorrario.os11.theme.others.ServiceState;
import com.dorrario.os11.theme.recorder.CallRecorder;
import com.dorrario.os11.theme.screen.TextFontFragment;
import com.dorrario.os11.theme.screen.ThemeCallFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

public class OutGoingCallService extends Service implements View.OnClickListener {
    public static final String TAG = "InCommingCallService";
    /**
     * Set to the running service on each start and used for system services, contacts, assets and
     * CallUtils calls.
     */
    static Context context = null;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater = null;
    private View rootView = null;
    private int startId = 0;
    private static OutGoingCallService instance;
    private String statusText = "";
    /**
     * Set true on every start and false when the end button is pressed.
     */
    private boolean ended = false;
    boolean started = false;
    private TextView phoneNumberView, callTypeView;
    private CircleImageView photoView;
    TextView comingSoonView;
    CountDownTimer timer;
    private ImageView endButton;
    private CheckBoxNormalIos muteCheck;
    CheckBoxNormalIos addCallCheck, speakerCheck;
    Button keypadButton, facetimeButton, contactsButton;
    CallRecorder recorder;
    /**
     * Stays null until a start carries a "num" extra, which is why showCallerInfo checks for null
     * as well as empty.
     */
    String number = null;
    private OutgoingCallReceiver receiver;
    boolean checkRecording = false;
    /**
     * Holds the "check" extra of the latest start.
     */
    private boolean recordingActive = false;
    /**
     * Checked in onClick and onDestroy before stopRecording; it is a separate flag from
     * recordingActive.
     */
    boolean recording = false;
    SharedPreferences prefs;
    Intent callIntent;
    AudioManager audioManager;
    private CompoundButton.OnCheckedChangeListener checkedListener = new OutGoingCheckedListener(this);
    private View.OnClickListener clickListener = new OutGoingClickListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ended = true;
        if (intent.getStringExtra("num") != null) {
            number = intent.getStringExtra("num");
        }
        recordingActive = intent.getBooleanExtra("check", false);
        context = this;
        callIntent = intent;
        audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);

        instance = this;
        this.startId = startId;

        // The first start builds and attaches the window; later starts only refresh caller
        // details.
        if (this.windowManager == null) {

            createLayoutParams();
            inflateView();
            attachView();
            ServiceState.init(context);
            ServiceState.setIdle(false);
        } else {
            showCallerInfo();
        }
        // Makes the overlay visible again on every start.
        this.rootView.setVisibility(View.VISIBLE);

        // Looked up here rather than in findViews, so it relies on rootView set by the branch
        // above.
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.img_main);
        prefs = context.getSharedPreferences(ThemeCallFragment.THEME_CALL_PREFS, Context.MODE_PRIVATE);
        // A value of 0 selects the stored custom image URI; any other value is a drawable resource
        // id, with THEME_IMAGES[1] as the default.
        int themeCall = prefs.getInt(ThemeCallFragment.THEME_CALL_KEY, ThemeCallFragment.THEME_IMAGES[1]);

        if (themeCall == 0) {
            String imgUriPath = prefs.getString(ThemeCallFragment.THEME_CALL_STRING_KEY, "");
            Uri uri = Uri.parse(imgUriPath);
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                Drawable drawable = Drawable.createFromStream(inputStream, uri.toString());
                backgroundView.setBackground(drawable);
            } catch (IOException e) {
                // Falls back to the default theme image loaded through Resources when the custom
                // image cannot be opened.
                backgroundView.setBackground(getResources().getDrawable(ThemeCallFragment.THEME_IMAGES[1]));
            }
        } else {
            backgroundView.setBackgroundResource(themeCall);
        }

        applyFont();
        return Service.START_NOT_STICKY;

    }

    private void applyFont() {
        // Font asset path from the "launchMarket" preferences, defaulting to "fonts/" plus the
        // first FONT_FILES entry.
        String fontFile = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE)
                .getString(TextFontFragment.TEXT_FONT_KEY, "fonts/" + TextFontFragment.FONT_FILES[0]);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontFile);
        phoneNumberView.setTypeface(typeFace);
        callTypeView.setTypeface(typeFace);
        muteCheck.setTypeface(typeFace);
        keypadButton.setTypeface(typeFace);
        speakerCheck.setTypeface(typeFace);
        addCallCheck.setTypeface(typeFace);
        facetimeButton.setTypeface(typeFace);
        contactsButton.setTypeface(typeFace);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both fields lets the next start reattach the window; after a stop, the recorder
        // reference is dropped along with the flag.
        if (this.windowManager != null && this.rootView != null) {
            if (recording) {
                recorder.stopRecording();
                recorder = null;
                recording = false;
            }
            this.windowManager.removeView(this.rootView);
            this.rootView = null;
            this.windowManager = null;
            stopSelf(this.startId);
            ServiceState.setIdle(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createLayoutParams() {
        // Same full-screen, non-focusable, lock-screen window as the other two call screens.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);

        this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (this.windowManager == null)
            this.windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
    }

    private void inflateView() {
        // This inflater comes from the static context assigned at the top of onStartCommand, so it
        // must run after that assignment.
        if (this.inflater == null)
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        if (this.rootView == null) {
            this.rootView = this.inflater.inflate(R.layout.layout_outgoingcall, null);
            // Views are bound right after inflation and again in attachView; the second binding
            // replaces the listeners set by the first.
            findViews();
        }
    }

    private void attachView() {
        if ((this.windowManager != null) && (this.rootView != null) && (this.layoutParams != null)) {
            this.windowManager.addView(this.rootView, this.layoutParams);
            findViews();
            showCallerInfo();
        }
    }

    private void findViews() {
        this.phoneNumberView = ((TextView) this.rootView.findViewById(R.id.txv_layout_outgoingcall_phonenumber));
        this.callTypeView = ((TextView) this.rootView.findViewById(R.id.txv_layout_outgoingcall_typephone));
        this.comingSoonView = ((TextView) this.rootView.findViewById(R.id.txv_commingsoon));
        this.endButton = ((ImageView) this.rootView.findViewById(R.id.btn_layout_outgoingcall_deceline));
        this.muteCheck = ((CheckBoxNormalIos) this.rootView.findViewById(R.id.imv_layout_outgoingcall_mute));
        this.keypadButton = ((Button) this.rootView.findViewById(R.id.imv_layout_outgoingcall_keypad));
        this.addCallCheck = ((CheckBoxNormalIos) this.rootView.findViewById(R.id.imv_layout_outgoingcall_addcall));
        this.facetimeButton = ((Button) this.rootView.findViewById(R.id.imv_layout_outgoingcall_facetime));
        this.contactsButton = ((Button) this.rootView.findViewById(R.id.imv_layout_outgoingcall_contacts));
        this.speakerCheck = ((CheckBoxNormalIos) this.rootView.findViewById(R.id.imv_layout_outgoingcall_speaker));
        this.photoView = ((CircleImageView) rootView.findViewById(R.id.img_use));
        // The end button is handled by onClick; keypad, facetime and contacts share clickListener,
        // and the speaker, mute and record checkboxes each get a checked-change listener.
        this.endButton.setOnClickListener(this);
        this.keypadButton.setOnClickListener(clickListener);
        this.facetimeButton.setOnClickListener(clickListener);
        this.contactsButton.setOnClickListener(clickListener);
        this.speakerCheck.setOnCheckedChangeListener(checkedListener);
        this.muteCheck.setOnCheckedChangeListener(new OutGoingMuteListener(this));
        this.addCallCheck.setOnCheckedChangeListener(new RecordingToggleListener(this));
    }

    public void showCallerInfo() {
        // Skips the lookup when no number has arrived or it is empty; the calling label at the end
        // of this block replaces the mobile or unknown label set above.
        if (number != null && !number.equalsIgnoreCase("")) {
            ContactReader contactReader = new ContactReader(context);
            Contact contact = contactReader.findContactByNumber(number);
            if (contact != null) {
                if (contact.getName() != null) {
                    phoneNumberView.setText(contact.getName());
                    callTypeView.setText(R.string.stringMobile);
                } else {

                    phoneNumberView.setText(number);
                    callTypeView.setText(R.string.stringUnknown);
                }
                if (contact.getPhotoUri() != null && !contact.getPhotoUri().isEmpty()) {
                    photoView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(contact.getPhotoUri()).dontAnimate().into(photoView);
                } else {
                    photoView.setVisibility(View.INVISIBLE);
                }
            } else {

                phoneNumberView.setText(number);
                callTypeView.setText(R.string.stringUnknown);
            }

            callTypeView.setText(R.string.calling);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == endButton) {

            ended = false;
            // Uses a literal string here, whereas the off-hook screen uses the R.string.strEnding
            // resource.
            callTypeView.setText("Ending...");
            // Stops a recording marked by recording and drops the recorder before ending the call.
            if (recording) {
                recorder.stopRecording();
                recorder = null;
                recording = false;
            }

            // An invisible view receives no clicks, so the end button cannot be tapped again.
            this.endButton.setVisibility(View.INVISIBLE);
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
            CallUtils.endCall(context);

        }
    }
}
