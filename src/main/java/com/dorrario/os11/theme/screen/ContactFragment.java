/*
 * Shows the device contacts as a searchable sticky-header list with a letter side bar.
 * onCreateView inflates the layout plus a separate header layout, and onViewCreated loads and
 * sorts the contacts, derives the name list and a user name from the account, and configures the
 * list only when contacts exist. Typing in the search box filters the names shown by
 * ContactAdapter together with the parallel filteredContacts list, and a tap passes the matching
 * Contact to the host activity through ContactActionListener. The add button and clear icon are
 * handled by AddContactListener and ClearContactSearchListener, which use this fragment's
 * package-level fields.
 */
package com.dorrario.os11.theme.screen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.ContactAdapter;
import com.dorrario.os11.theme.callback.ContactActionListener;
import com.dorrario.os11.theme.contacts.ContactActions;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.SideBar;
import com.dorrario.os11.theme.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactFragment extends Fragment implements TextWatcher,
        AdapterView.OnItemClickListener, SideBar.OnLetterTouchListener,
        StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    private TextView headerNameView;
    private ImageView addButton;
    EditText searchBox;
    ImageView clearIcon;
    RelativeLayout barLayout;
    RelativeLayout searchLayout;
    RelativeLayout scrollLayout;
    /**
     * Sorted contacts; an empty list skips the adapter, side bar and item-click setup.
     */
    ArrayList<Contact> allContacts = new ArrayList<>();
    private ContactAdapter adapter;
    private SideBar.OnLetterTouchListener letterListener;
    private ContactActionListener pickListener;
    private Account account;
    private TextView emptyView;
    /**
     * Contacts in the order the adapter currently shows them, so a position from onItemClick
     * indexes straight into it.
     */
    private ArrayList<Contact> filteredContacts = new ArrayList<>();
    private String userName = "";
    /**
     * Names of allContacts in the same sorted order; they are the unfiltered adapter data and what
     * filtering scans.
     */
    private ArrayList<String> contactNames = new ArrayList<>();
    private StickyListHeadersListView listView;
    private View headerLayout;
    private TextView headerImageView;
    private SideBar sideBar;
    View rootView;
    RelativeLayout headerRow;
    Fragment addFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Inflated without a parent; bindViews reads its name and image views only when contacts
        // exist.
        headerLayout = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        headerRow = (RelativeLayout) headerLayout.findViewById(R.id.rl_head);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allContacts = new ContactReader(getActivity()).loadContacts();
        // Sorting first means contactNames and filteredContacts built below share the contacts'
        // order.
        Collections.sort(allContacts, new ContactComparator(this));
        filteredContacts = allContacts;
        if (allContacts.size() > 0) {
            bindViews();
            contactNames.clear();
            for (Contact contact : allContacts) {
                contactNames.add(contact.getName());
            }
            // With no account found the user name falls back to "My Name"; otherwise it is the
            // account name up to its last "@".
            account = ContactActions.findGoogleAccount(AccountManager.get(getActivity()));
            if (account == null) {
                userName = "My Name";
            } else {
                userName = account.name;
                userName = userName.substring(0, userName.lastIndexOf("@"));
            }
            adapter = new ContactAdapter(getActivity(), contactNames);
            listView.setOnHeaderClickListener(this);
            listView.setOnStickyHeaderChangedListener(this);
            listView.setOnStickyHeaderOffsetChangedListener(this);
            listView.setEmptyView(view.findViewById(R.id.empty));
            listView.setDrawingListUnderStickyHeader(true);
            listView.setAreHeadersSticky(true);
            listView.setAdapter(adapter);
            listView.setStickyHeaderTopOffset(-20);
            listView.setFastScrollEnabled(false);
            listView.setFastScrollAlwaysVisible(false);
        } else {
            bindViews();
        }
    }


    public void setLetterListener(SideBar.OnLetterTouchListener listener) {
        letterListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the box holds text.
        if (s.length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.INVISIBLE);
        }
        // Filtering is skipped with no contacts because the adapter is created only for a
        // non-empty list.
        if (allContacts.size() > 0)
            filterContacts(s.toString());
    }

    /**
     * Rebuilds filteredContacts and the adapter's names. An empty query restores the full name
     * list and makes filteredContacts the same object as allContacts; otherwise a name is kept
     * when its upper-cased form contains the upper-cased query, e.g. "ar" matches "Mark" and
     * "Carla". Each kept name is mapped back to a Contact so both lists stay index-aligned.
     */
    private void filterContacts(String keyText) {
        if (keyText.isEmpty()) {
            adapter.setNames(contactNames);
            filteredContacts = allContacts;
        } else {
            filteredContacts = new ArrayList<>();
            for (int i = 0; i < contactNames.size(); i++) {
                // Concatenating with "" turns a null name into the text "null" instead of failing
                // at toUpperCase.
                String name = "" + contactNames.get(i);
                if (name.toUpperCase().indexOf(keyText.toString().toUpperCase()) != -1 ||
                        name.toUpperCase().startsWith(keyText.toString().toUpperCase())) {
                    // only the first contact carrying this name is taken
                    for (Contact contact : allContacts) {
                        if (contact.getName().equals(name)) {
                            filteredContacts.add(contact);
                            break;
                        }
                    }
                }
            }
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < filteredContacts.size(); i++) {
                names.add(filteredContacts.get(i).getName());
            }
            adapter.setNames(names);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    private void bindViews() {
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.list);
        listView.setEmptyView(emptyView);

        clearIcon = (ImageView) rootView.findViewById(R.id.img_cancle);
        searchBox = (EditText) rootView.findViewById(R.id.ed_search);
        searchBox.addTextChangedListener(this);
        // The clear listener's setText("") fires onTextChanged, which restores the full list.
        clearIcon.setOnClickListener(new ClearContactSearchListener(this));

        addButton = (ImageView) rootView.findViewById(R.id.img_add);
        addButton.setOnClickListener(new AddContactListener(this));
        // Side bar and item taps are wired only when contacts exist; with an empty list the empty
        // view shows and nothing responds.
        if (allContacts.size() > 0) {
            headerNameView = (TextView) headerLayout.findViewById(R.id.tv_name_user);
            headerImageView = (TextView) headerLayout.findViewById(R.id.tv_image);
            sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
            sideBar.setOnTouchingLetterChangedListener(this);
            listView.setOnItemClickListener(this);
        }
        barLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        scrollLayout = (RelativeLayout) rootView.findViewById(R.id.scroll);
        // Closes the soft keyboard for the search box when the screen is built.
        KeyboardUtils.hideKeyboard(getActivity(), searchBox);

        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(getActivity(), new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // When the keyboard closes, turning focusability off and back on in touch mode
                // drops the search box's focus while a later tap can still focus it.
                if (!isOpen) {
                    searchBox.setFocusable(false);
                    searchBox.setFocusableInTouchMode(true);

                }
            }
        });

        searchBox.setOnKeyListener(new View.OnKeyListener()

        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for Enter consumes the key so the box never receives it; other
                // keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Header taps are ignored; the method exists because onViewCreated registers this fragment as
     * the header click listener.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int i, long l, boolean b) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filteredContacts, which matches the adapter's rows after any
        // filtering; the Contact goes to the host activity.
        pickListener.onContactSelected(filteredContacts.get(position));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactActionListener or this cast throws
        // ClassCastException on attach.
        this.pickListener = (ContactActionListener) activity;
    }

    /**
     * Sticky-header change and offset callbacks are registered in onViewCreated but do nothing.
     */
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView stickyListHeadersListView, View view, int i, long l) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int itemPosition) {

    }

    @Override
    public void onLetterChanged(String letter) {
        // Only the first character is looked up; a result of -1 leaves the list where it is.
        int position = adapter.getPositionForLetter("" + letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }
}
