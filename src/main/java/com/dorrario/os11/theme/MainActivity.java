/*
 * Hosts five tab screens in one frame, switches them with five radio buttons, and remembers the
 * last tab in the "launchMarket" preferences under "index_task". onCreate binds views, reads the
 * launch intent, builds the tab fragments, colours the bottom bar from the stored theme, then
 * checks the saved tab's button so onCheckedChanged shows that tab. When launched with a "num"
 * extra, no tab fragments are built and the favorites button starts OutGoingCallService instead.
 * Contact rows call back through ContactActionListener to slide in the detail and edit screens,
 * and openMarket opens the app's store page.
 */
package com.dorrario.os11.theme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.callback.ContactActionListener;
import com.dorrario.os11.theme.recording.ContactRecorder;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.screen.ContactDetailFragment;
import com.dorrario.os11.theme.screen.ContactFragment;
import com.dorrario.os11.theme.screen.EditContactFragment;
import com.dorrario.os11.theme.screen.FavoritesFragment;
import com.dorrario.os11.theme.screen.KeypadFragment;
import com.dorrario.os11.theme.screen.RecentFragment;
import com.dorrario.os11.theme.screen.SettingsFragment;
import com.dorrario.os11.theme.service.OutGoingCallService;
import com.madrid.lona.abc.AFC;
import com.madrid.lona.abc.RateDialog;

public class MainActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener, ContactActionListener {
	/**
	 * Rdb Selected Index Key.
	 */
	public static final String INDEX_KEY = "KEY_INDEX";
	/**
	 * Contact Key.
	 */
	public static final String CONTACT_KEY = "contact";

	/**
	 * Favorites Key.
	 */
	public static final String FAVORITES_KEY = "MY_FAVORITES";

	/**
	 * Tags given to each tab's fragment when it replaces the frame content, one per radio button.
	 */
	private static final String FAVORITES_TAG = "TAG_FAVORITES";

	private static final String RECENTS_TAG = "TAG_RECENTS";

	private static final String CONTACT_TAG = "TAG_CONTACT";

	private static final String KEYPAD_TAG = "TAG_KEYPAD";

	private static final String SETTINGS_TAG = "TAG_SETTINGS";

	/**
	 * Contact management
	 */
	private ContactRecorder contactRecorder;

	private FrameLayout frameLayout;

	private RadioButton favoritesButton;

	private RadioButton recentsButton;

	public RadioButton contactsButton;

	public RadioButton keypadButton;

	private RadioButton settingsButton;

	private FavoritesFragment favoritesFragment;

	private RecentFragment recentsFragment;

	private ContactFragment contactsFragment;

	private KeypadFragment keypadFragment;

	private SettingsFragment settingsFragment;

	/**
	 * The fragment last placed in the frame, set by tab changes and by the detail and edit
	 * callbacks before they are shown.
	 */
	private Fragment currentFragment;

	private FragmentTransaction pendingTransaction;

	private FragmentTransaction transaction;

	private FragmentManager fragmentManager;

	private Contact selectedContact = null;

	/**
	 * StartActivity writes "theme" and "start" into the same "launchMarket" file that is read
	 * here.
	 */
	private SharedPreferences preferences;

	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Comes from the launch intent's "InCommingCallService" extra; 2 makes onResume jump to the
	 * keypad tab, and other values do nothing.
	 */
	private int incomingCallFlag = 0;

	/**
	 * The "num" extra from the launch intent; when it is non-null, onCreate takes the call path,
	 * and CallServiceToggleListener reads this field.
	 */
	String phoneNumber = null;

	/**
	 * Saved "theme" value passed to applyTheme.
	 */
	private int themeIndex = 0;

	/**
	 * Saved "index_task" tab: 0 favorites, 1 contacts, 2 recents, 3 keypad, anything else
	 * settings.
	 */
	private int taskIndex = 0;

	LinearLayout firstBar;

	LinearLayout secondBar;

	TextView hintText;

	LinearLayout rightLayout;

	LinearLayout leftLayout;

	TextView footerText;

	TextView subtitleText;

	TextView titleText;

	LinearLayout bottomBar;

	FragmentManager mainFragmentManager;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		preferences = getSharedPreferences("launchMarket", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		contactRecorder = new ContactRecorder(this);
		initRecorder();
		// Stops OutGoingCallService on every creation; on the call path only a change of the
		// favorites button starts it again.
		this.stopService(new Intent(this, OutGoingCallService.class));
		mainFragmentManager = getSupportFragmentManager();
		// Must run before the intent handling and applyTheme, which use the buttons and bottomBar
		// bound here.
		bindViews();
		Intent intent = getIntent();
		incomingCallFlag = intent.getIntExtra("InCommingCallService", 0);
		phoneNumber = intent.getStringExtra("num");
		// With a number, checking contacts (if it was unchecked) fires onCheckedChanged, which
		// saves index_task 1 but shows nothing because the fragments are still null. The favorites
		// button's listener is then replaced, so it starts the call service instead of switching
		// tabs.
		if (phoneNumber != null) {
			contactsButton.setChecked(true);
			favoritesButton
					.setOnCheckedChangeListener(new CallServiceToggleListener(
							this));
		} else {
			// Builds all five tab fragments and shows recents first; the saved tab restored below
			// may then replace it.
			initFragments();
		}
		themeIndex = preferences.getInt("theme", 0);
		applyTheme(themeIndex);
		// Read after any commit made by the setChecked above, so on the call path this is 1; the
		// default 2 picks recents. Checking a button that is already checked fires no change, so
		// the frame then keeps what it already shows.
		taskIndex = preferences.getInt("index_task", 2);
		if (taskIndex == 0) {
			favoritesButton.setChecked(true);
		} else if (taskIndex == 1) {
			contactsButton.setChecked(true);
		} else if (taskIndex == 2) {
			recentsButton.setChecked(true);
		} else if (taskIndex == 3) {
			keypadButton.setChecked(true);
		} else {
			settingsButton.setChecked(true);
		}
		AFC.add(this);
	}

	private void initRecorder() {
		contactRecorder.load("RecorderContact");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so an incoming-call launch returns to the keypad tab each time
		// the activity resumes.
		if (incomingCallFlag == 2) {
			keypadButton.setChecked(true);
		}
	}

	@Override
	public void onBackPressed() {
		RateDialog rDialog = new RateDialog();
		// When showRate() returns true, the back press is consumed and the activity stays open;
		// otherwise normal back handling runs.
		if (!rDialog.build(this).showRate()) {
			super.onBackPressed();
		}
	}

	public void openMarket() {
		// Tries the store app's market: URI first. If no activity handles it, falls back to the
		// web store page, and if that also fails, shows a toast.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ this.getPackageName())));
			} catch (Exception e1) {
				Toast.makeText(this, "unable to find market app",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initFragments() {
		favoritesFragment = new FavoritesFragment();
		recentsFragment = new RecentFragment();
		contactsFragment = new ContactFragment();
		keypadFragment = new KeypadFragment();
		settingsFragment = new SettingsFragment();
		currentFragment = recentsFragment;
		showFragment(currentFragment, RECENTS_TAG);
	}

	private void bindViews() {
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		favoritesButton = (RadioButton) findViewById(R.id.rdb_activity_main__favorite);
		recentsButton = (RadioButton) findViewById(R.id.rdb_activity_main__recents);
		contactsButton = (RadioButton) findViewById(R.id.rdb_activity_main__contacts);
		keypadButton = (RadioButton) findViewById(R.id.rdb_activity_main__keypad);
		settingsButton = (RadioButton) findViewById(R.id.rdb_activity_main__settings);
		bottomBar = (LinearLayout) findViewById(R.id.ln_bar);
		favoritesButton.setOnCheckedChangeListener(this);
		recentsButton.setOnCheckedChangeListener(this);
		contactsButton.setOnCheckedChangeListener(this);
		keypadButton.setOnCheckedChangeListener(this);
		settingsButton.setOnCheckedChangeListener(this);
	}

	private void showFragment(Fragment p_fragment, String p_tag) {
		// Without tab fragments (started with a number) a tab shows nothing.
		if (p_fragment == null) {
			return;
		}
		// Replaces the frame content rather than adding to it, and uses no back stack, so back
		// goes to onBackPressed instead of the previous tab.
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.framelayout, p_fragment, p_tag);
		transaction.commit();
	}

	public void showFragmentWithAnimation(Fragment p_fragment, int animationIn,
			int animationOut, Bundle p_bundle) {
		// Arguments must be set before the commit attaches the fragment. No tag is given, so these
		// screens cannot be found by tag; animationIn plays on the entering fragment and
		// animationOut on the leaving one.
		p_fragment.setArguments(p_bundle);
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(animationIn, animationOut);
		transaction.replace(R.id.framelayout, p_fragment);
		transaction.commit();
	}

	public void applyTheme(int index) {
		// Index 1 gives "#242324"; 0 and every other value give "#F8F8F8".
		if (index == 1) {
			bottomBar.setBackgroundColor(Color.parseColor("#242324"));
		} else {
			bottomBar.setBackgroundColor(Color.parseColor("#F8F8F8"));
		}
	}

	@Override
	public void onContactSelected(Contact p_contact) {
		// slide in the contact detail screen
		Bundle bundle = new Bundle();
		bundle.putSerializable(CONTACT_KEY, p_contact);
		// The contact list sends 2 under this key, while favorites rows send 0 through the same
		// key.
		bundle.putInt(INDEX_KEY, 2);
		currentFragment = new ContactDetailFragment();
		showFragmentWithAnimation(currentFragment, R.anim.anim_right_to_center,
				R.anim.anim_center_to_left, bundle);
	}

	@Override
	public void onContactEdited(Contact p_contact) {
		// slide in the edit contact screen
		Bundle bundle = new Bundle();
		// Unlike onContactSelected, no INDEX_KEY is stored, so the edit screen receives only the
		// contact.
		bundle.putSerializable(CONTACT_KEY, p_contact);
		currentFragment = new EditContactFragment();
		showFragmentWithAnimation(currentFragment, R.anim.anim_right_to_center,
				R.anim.anim_center_to_left, bundle);
	}

	@Override
	public void onCheckedChanged(CompoundButton p_button, boolean p_isChecked) {
		// Unchecked events are ignored. Each checked button stores its tab number, using the same
		// 0 to 4 values onCreate restores, then shows its fragment.
		if (p_isChecked) {
			String tag = "";
			if (p_button == favoritesButton) {
				currentFragment = favoritesFragment;
				preferencesEditor.putInt("index_task", 0);
				tag = FAVORITES_TAG;
			} else if (p_button == recentsButton) {
				currentFragment = recentsFragment;
				preferencesEditor.putInt("index_task", 2);
				tag = RECENTS_TAG;
			} else if (p_button == contactsButton) {
				preferencesEditor.putInt("index_task", 1);
				currentFragment = contactsFragment;
				tag = CONTACT_TAG;
			} else if (p_button == keypadButton) {
				preferencesEditor.putInt("index_task", 3);
				currentFragment = keypadFragment;
				tag = KEYPAD_TAG;
			} else if (p_button == settingsButton) {
				preferencesEditor.putInt("index_task", 4);
				currentFragment = settingsFragment;
				tag = SETTINGS_TAG;
			}
			// commit() writes synchronously, so the tab is saved before the fragment switch even
			// if the process ends right after.
			preferencesEditor.commit();
			showFragment(currentFragment, tag);
		}
	}
}
