/*
 * Shows a full-screen overlay for a ringing incoming call. Before showing it, the service ends the
 * call if the number matches an entry in the stored block list. On the first start, onStartCommand
 * builds the window parameters, inflates the layout, adds it to the WindowManager, binds the views
 * and fills in the caller details; later starts only refresh the caller details. Every start then
 * reapplies the themed background and the font. Decline ends the call and stops this service and
 * OffHookCallScreenService, Accept answers it, and onDestroy removes the overlay and marks
 * ServiceState idle again.
 */
package com.dorrario.os11.theme.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.blur.BlurHelper;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.CallUtils;
import com.dorrario.os11.theme.others.ServiceState;
import com.dorrario.os11.theme.screen.TextFontFragment;
import com.dorrario.os11.theme.screen.ThemeCallFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

public class IncommingRingingCallScreenService extends Service implements View.OnClickListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private LayoutInflater inflater = null;
	private View rootView = null;
	private CircleImageView photoView;
	/**
	 * Underscore-separated block list read from the "launchMarket" preferences under the "block"
	 * key; it is read again on each start that carries a number.
	 */
	private String blockedList = "";

	private int startId = 0;
	private TextView phoneNumberView, callTypeView;
	private BlurHelper blurHelper;
	private Button declineButton, acceptButton;
	private String[] blockedNumbers;
	private Intent intent;
	private Bitmap bitmap;
	/**
	 * Static reference set to the running service at the top of each onStartCommand and used for
	 * system services, contacts, assets and CallUtils calls.
	 */
	private static Context context = null;
	private static final String TAG = "IncommingRingingCallScreenService";
	private static IncommingRingingCallScreenService instance;
	private ImageView backgroundView;
	private Contact contact;
	/**
	 * Filled from the "num" extra and read by showCallerInfo.
	 */
	private String number = null;
	private SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		blurHelper = new BlurHelper(context);
		prefs = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
		// Only a start carrying a "num" extra updates the number and checks the block list. For
		// example, "111_222" splits into two entries, and each is compared with
		// PhoneNumberUtils.compare, which compares them as phone numbers rather than as raw
		// strings.
		if (intent.getStringExtra("num") != null) {
			number = intent.getStringExtra("num");
			blockedList = prefs.getString("block", "");
			blockedNumbers = blockedList.split("_");
			// Reject the call when the number is on the block list
			for (int i = 0; i < blockedNumbers.length; i++) {
				if (PhoneNumberUtils.compare(blockedNumbers[i], number)) {
					CallUtils.endCall(context);
					// stopSelf asks the system to stop the service, and the rest of this method
					// still runs during this call.
					stopSelf();
				}

			}

		}
		instance = this;
		this.startId = startId;
		// windowManager marks whether the overlay is attached: it is null before the first start
		// and again after onDestroy, so the window is rebuilt only then. The order matters because
		// attachView needs the params, the manager and the inflated view, and it binds the views
		// before showing caller info.
		if (windowManager == null) {

			createLayoutParams();
			inflateView();
			attachView();
			ServiceState.init(context);
			ServiceState.setIdle(false);
		} else {
			showCallerInfo();
		}
		SharedPreferences preferencemain = context.getSharedPreferences(ThemeCallFragment.THEME_CALL_PREFS, Context.MODE_PRIVATE);
		// A value of 0 means a custom image stored as a content URI string. Any other value is
		// used directly as a drawable resource id, and THEME_IMAGES[1] is the default when nothing
		// is stored.
		int themeCall = preferencemain.getInt(ThemeCallFragment.THEME_CALL_KEY, ThemeCallFragment.THEME_IMAGES[1]);
		if (themeCall == 0) {
			String imgUriPath = preferencemain.getString(ThemeCallFragment.THEME_CALL_STRING_KEY, "");
			// An empty stored URI skips the lookup and leaves the layout's own background in
			// place.
			if (!imgUriPath.isEmpty()) {
				Uri uri = Uri.parse(imgUriPath);
				try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
					Drawable drawable = Drawable.createFromStream(inputStream, uri.toString());
					backgroundView.setBackground(drawable);
				} catch (IOException e) {
					backgroundView.setBackgroundResource(ThemeCallFragment.THEME_IMAGES[1]);
				}
			}
		} else {
			backgroundView.setBackgroundResource(themeCall);
		}
		// Must follow view binding, because it sets the typeface on four bound views.
		applyFont();
		return Service.START_NOT_STICKY;
	}

	private void applyFont() {
		// The stored value is used as an asset path as is; the default is the first FONT_FILES
		// entry under "fonts/".
		String fontFile = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getString(TextFontFragment.TEXT_FONT_KEY, "fonts/" + TextFontFragment.FONT_FILES[0]);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontFile);
		declineButton.setTypeface(typeFace);
		phoneNumberView.setTypeface(typeFace);
		callTypeView.setTypeface(typeFace);
		acceptButton.setTypeface(typeFace);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both fields are cleared after removal so a later start sees a null windowManager and
		// attaches a fresh overlay; setIdle(true) pairs with the setIdle(false) of the first
		// start.
		if (this.windowManager != null && this.rootView != null) {
			this.windowManager.removeView(this.rootView);
			this.rootView = null;
			this.windowManager = null;
			stopSelf(this.startId);
			ServiceState.setIdle(true);
		}
	}

	private void createLayoutParams() {
		// Full-screen phone-type window that takes no key focus, shows above the lock screen and
		// dismisses the keyguard, with a translucent pixel format so the themed background can
		// show through.
		this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);

		this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Fetched only when missing; onDestroy nulls it, so each rebuild fetches it again.
		if (this.windowManager == null)
			this.windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
	}

	private void inflateView() {
		if (this.inflater == null)
			this.inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		if (this.rootView == null) {
			// Inflated without a parent because the view becomes the root of its own window in
			// attachView.
			this.rootView = this.inflater.inflate(R.layout.layout_ringingcall, null);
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
		this.phoneNumberView = ((TextView) this.rootView.findViewById(R.id.txv_layout_ringingcall_phonenumber));
		this.callTypeView = ((TextView) this.rootView.findViewById(R.id.txv_layout_ringingcall_typephone));
		this.declineButton = ((Button) this.rootView.findViewById(R.id.btn_layout_ringingcall_deceline));
		this.acceptButton = ((Button) this.rootView.findViewById(R.id.btn_layout_ringingcall_accept));
		this.acceptButton.setOnClickListener(this);
		this.declineButton.setOnClickListener(this);
		this.backgroundView = ((ImageView) this.rootView.findViewById(R.id.img_main));
		this.photoView = ((CircleImageView) rootView.findViewById(R.id.img_use));
	}

	/**
	 * Looks the number up in contacts. A contact with a name shows the name and the mobile label;
	 * otherwise the raw number and the unknown label are shown. A stored photo URI is loaded into
	 * the round view with Glide, else the photo is hidden. An empty number skips the lookup.
	 */
	public void showCallerInfo() {
		if (!number.equalsIgnoreCase("")) {
			ContactReader contactReader = new ContactReader(context);
			contact = contactReader.findContactByNumber(number);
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
		}
		// This line runs for every call, so the calling label replaces whichever label the
		// branches above set.
		callTypeView.setText(R.string.calling);
	}

	@Override
	public void onClick(View v) {
		if (v == declineButton) {
			CallUtils.endCall(context);
			// Stops this overlay and the off-hook overlay, so each one's onDestroy removes its
			// window; stopping a service that is not running has no effect.
			intent = new Intent(context, IncommingRingingCallScreenService.class);
			context.stopService(intent);
			intent = new Intent(context, OffHookCallScreenService.class);
			context.stopService(intent);
		} else if (v == acceptButton) {
			CallUtils.answerCall(context);
		}
	}

}
