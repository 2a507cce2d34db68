/*
 * Shows one contact, passed in the arguments under MainActivity.CONTACT_KEY, and turns taps into
 * dial, SMS, email, share, favorite, edit, block and back actions. onCreateView inflates the
 * layout, opens the "launchMarket" preferences and the favorites store, reads the contact and the
 * back index, then binds views; onViewCreated fills them, so every handler runs after both. The
 * first phone number is the one the screen shows and acts on, and each handler that calls get(0)
 * on the number list first asks toastNoNumber. Blocked numbers live in the "block" preference as
 * one string, each number followed by "_"; onViewCreated reads it to label the block button and
 * the tv_block handler rewrites it.
 */
package com.dorrario.os11.theme.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.callback.ContactActionListener;
import com.dorrario.os11.theme.contacts.ContactActions;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.FavoriteDatabase;
import com.dorrario.os11.theme.others.SideBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactDetailFragment extends Fragment implements View.OnClickListener {
    private Contact contact;
    private FavoriteDatabase favorites;
    private View rootView;
    private TextView nameInitial;
    private TextView nameView;
    private TextView phoneView;
    private TextView sendMessageView;
    private TextView shareView;
    private TextView addFavoriteView;
    private TextView editView;
    private TextView mobileView;
    private TextView allContactView;
    private LinearLayout backLayout;
    private Intent intent;
    private ContactActions callHelper;
    private ImageView videoButton;
    private ImageView smsButton;
    private ImageView callButton;
    private ImageView mailButton;
    /**
     * Read from INDEX_KEY; chooses which list screen the back row returns to.
     */
    private int backIndex;
    private CircleImageView avatar;
    /**
     * Set in onAttach from the host activity; receives the contact when Edit is tapped.
     */
    private ContactActionListener contactEditListener;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Underscore-joined blocked numbers, as last read from or written to the "block" preference.
     */
    private String blockedNumbers = "";
    /**
     * True when the contact's first number is in the blocked list; the block button's label
     * follows it.
     */
    boolean isBlocked = false;
    private TextView blockButton;
    private RelativeLayout barLayout;
    private LinearLayout contentLayout;
    private RelativeLayout mainLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the Fragment framework adds the returned view to the
        // container.
        rootView = layoutInflater.inflate(R.layout.fragment_itemcontact, viewGroup,
                false);
        callHelper = new ContactActions(getActivity());
        // Same preferences file that EditContactFragment reads the font from; here it holds the
        // "block" key.
        prefs = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        favorites = new FavoriteDatabase(getActivity());
        Bundle arguments = getArguments();
        // getArguments must be non-null and carry a Contact under CONTACT_KEY, since contact is
        // dereferenced later without a check.
        contact = (Contact) arguments.getSerializable(MainActivity.CONTACT_KEY);
        // A missing INDEX_KEY reads as 0 through Bundle.getInt, which the back row treats as
        // favorites.
        backIndex = arguments.getInt(MainActivity.INDEX_KEY);
        bindViews();
        // Default label; onViewCreated switches it to strUnBlock when the number is found in the
        // blocked list.
        blockButton.setText(R.string.strBlockContact);
        return rootView;
    }

    private void bindViews() {
        mobileView = (TextView) rootView
                .findViewById(R.id.tv_mobile);
        allContactView = (TextView) rootView.findViewById(R.id.tv_all_contact);
        nameInitial = (TextView) rootView.findViewById(R.id.img_name);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_tel);
        sendMessageView = (TextView) rootView.findViewById(R.id.tv_sendmes);
        shareView = (TextView) rootView.findViewById(R.id.tv_sharec);
        addFavoriteView = (TextView) rootView
                .findViewById(R.id.tv_addfavo);
        editView = (TextView) rootView.findViewById(R.id.tv_edit);
        backLayout = (LinearLayout) rootView.findViewById(R.id.ln_back);
        avatar = (CircleImageView) rootView.findViewById(R.id.img_use);
        blockButton = (TextView) rootView.findViewById(R.id.tv_block);
        smsButton = (ImageView) rootView.findViewById(R.id.img_sms);
        callButton = (ImageView) rootView.findViewById(R.id.img_call);
        mailButton = (ImageView) rootView.findViewById(R.id.img_mail);
        videoButton = (ImageView) rootView.findViewById(R.id.img_video);
        // The video button is disabled and, unlike the other three action icons, gets no click
        // listener.
        videoButton.setEnabled(false);

        backLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        addFavoriteView.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
        barLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ln_main);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Example: a stored "555_777_" splits to ["555", "777"], because String.split drops
        // trailing empty strings.
        blockedNumbers = prefs.getString("block", "");
        String[] blockedList = blockedNumbers.split("_");
        for (int i = 0; i < blockedList.length; i++) {
            // The contact's first number, or the empty string when it has none, is compared
            // against each blocked entry; PhoneNumberUtils.compare tolerates formatting
            // differences between the two.
            String compareNumber = "";
            if (contact.getPhoneNumbers() != null && contact.getPhoneNumbers().size() > 0) {
                compareNumber = contact.getPhoneNumbers().get(0);
            }
            if (PhoneNumberUtils.compare(blockedList[i], compareNumber)) {
                blockButton.setText(R.string.strUnBlock);
                isBlocked = true;
                break;
            }
        }
        nameView.setText(contact.getName());
        String initial = contact.getName().substring(0, 1).toUpperCase();
        // A photo URI shows the round avatar, loaded by Glide without a fade; otherwise the
        // initial letter takes its place.
        if (contact.getPhotoUri() != null) {
            avatar.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(getActivity()).load(contact.getPhotoUri()).dontAnimate()
                    .into(avatar);
            nameInitial.setVisibility(View.GONE);
        } else {
            nameInitial.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
        }

        // Falls back to "#" unless the upper-cased first character matches an entry of
        // SideBar.LETTERS; for example "anna" gives "A", shown only when LETTERS holds "A".
        nameInitial.setText("#");
        for (String c : SideBar.LETTERS) {
            if (c.equals(initial)) {
                nameInitial.setText(initial);
                break;
            }
        }
        // The text set here is what toastNoNumber later tests, so an empty list makes every
        // number-based action stop at a toast.
        if (contact.getPhoneNumbers() == null || contact.getPhoneNumbers().isEmpty()) {
            this.phoneView.setText("");
        } else {
            this.phoneView.setText(contact.getPhoneNumbers().get(0));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactActionListener; any other activity makes this
        // cast throw ClassCastException.
        contactEditListener = (ContactActionListener) activity;
    }

    /** Shows "No Number!" and returns true when the contact shows no phone number. */
    private boolean toastNoNumber() {
        // Reads the view rather than the contact, so it relies on onViewCreated having set the
        // text.
        if (phoneView.getText().equals("")) {
            Toast.makeText(getActivity(), "No Number!", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tel:
                // toastNoNumber returning false means onViewCreated found at least one number, so
                // get(0) below has an element.
                if (!toastNoNumber()) {
                    callHelper.dial(contact.getPhoneNumbers().get(0));
                }
                break;
            case R.id.img_sms:
                if (toastNoNumber()) {
                    break;
                }
                // The sms: URI opens a messaging app addressed to the first number.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + contact.getPhoneNumbers().get(0))));
                break;
            case R.id.img_call:
                if (!toastNoNumber()) {
                    callHelper.dial(contact.getPhoneNumbers().get(0));
                }
                break;
            case R.id.img_mail:
                // Null and empty addresses both end in a toast; otherwise a chooser offers the
                // apps that handle message/rfc822.
                if (contact.getEmail() == null || contact.getEmail().equals("")) {
                    Toast.makeText(getActivity(), "No Email Address", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{contact.getEmail()});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Email");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    i.setType("message/rfc822");
                    Intent chooser = Intent.createChooser(i, "Send Email!");
                    startActivity(chooser);
                }
                break;
            case R.id.tv_edit:
                // Only notifies the host activity; this fragment does nothing else on Edit.
                contactEditListener.onContactEdited(contact);
                break;
            case R.id.ln_back:
                // Index 0 returns to favorites, 1 to recents and 2 to contacts. Any other value
                // shows a blank Fragment.
                Fragment backFragment = new Fragment();
                if (backIndex == 2) {
                    backFragment = new ContactFragment();
                }
                if (backIndex == 0) {
                    backFragment = new FavoritesFragment();
                }
                if (backIndex == 1) {
                    backFragment = new RecentFragment();
                }
                ((MainActivity) getActivity()).showFragmentWithAnimation(backFragment,
                        R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                break;
            case R.id.tv_sharec:
                if (toastNoNumber()) {
                    break;
                }
                // Shares just the first number as plain text through a chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, contact.getPhoneNumbers().get(0));
                startActivity(Intent.createChooser(shareIntent, "Share Contact"));
                break;
            case R.id.tv_sendmes:
                if (toastNoNumber()) {
                    break;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + contact.getPhoneNumbers().get(0))));
                break;
            case R.id.tv_addfavo:
                // The value stored is the contact id itself; FavoritesFragment counts any non-zero
                // value as a favorite and FavoritesSwipeListener clears it by writing 0.
                Toast.makeText(getActivity(), "Successful!", Toast.LENGTH_SHORT).show();
                favorites.putFavorite("" + contact.getId(), contact.getId());
                break;
            case R.id.tv_block:
                if (toastNoNumber()) {
                    break;
                }
                // Toggles the first number: the stored list is rebuilt without it, and it is
                // appended again only when it was not there.
                isBlocked = false;
                blockedNumbers = prefs.getString("block", "");
                String[] numbers = blockedNumbers.split("_");
                blockedNumbers = "";
                blockButton.setText(R.string.strBlockContact);
                // rebuild the list without this contact's number
                for (int j = 0; j < numbers.length; j++) {
                    // Example: stored "555_777_" and number "777" rebuild to "555_" with isBlocked
                    // true; number "888" rebuilds "555_777_" and then appends "888_".
                    if (PhoneNumberUtils.compare(numbers[j], contact.getPhoneNumbers().get(0))) {
                        isBlocked = true;
                    } else {
                        blockedNumbers = blockedNumbers + numbers[j] + "_";
                    }
                }
                if (isBlocked) {
                    // The number was just removed, so the button offers blocking again.
                    blockButton.setText(R.string.strBlock);
                } else {
                    // The number was just added, so the button offers unblocking, matching the
                    // label onViewCreated sets.
                    blockButton.setText(R.string.strUnBlock);
                    blockedNumbers = blockedNumbers + contact.getPhoneNumbers().get(0) + "_";
                }
                prefsEditor.putString("block", blockedNumbers);
                // commit writes synchronously, so the new list is stored before this handler
                // returns.
                prefsEditor.commit();
                break;
            default:
                break;
        }
    }
}
