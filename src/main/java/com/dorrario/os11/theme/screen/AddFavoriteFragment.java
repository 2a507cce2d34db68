/*
 * Shows the device contacts in a sticky-header list so the user can pick one to mark as a
 * favorite. On view creation the contacts are loaded and sorted, and the contacts whose ids
 * already have an entry in FavoriteDatabase are collected. A name list feeds ContactAdapter, and
 * typing in the search box narrows both the shown names and filteredResults, which stay
 * index-aligned so a tap maps back to a Contact. Choosing a contact that is not yet a favorite
 * stores it and returns to FavoritesFragment through MainActivity; the cancel button, clear icon,
 * Enter key and keyboard closing are handled by small listener classes.
 */
package com.dorrario.os11.theme.screen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.ContactAdapter;
import com.dorrario.os11.theme.callback.ContactActionListener;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.FavoriteDatabase;
import com.dorrario.os11.theme.others.SideBar;
import com.dorrario.os11.theme.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddFavoriteFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener, SideBar.OnLetterTouchListener {

    private Button cancelButton;
    private StickyListHeadersListView listView;
    TextView emptyTv;
    ImageView clearIcon;
    EditText searchBox;
    LinearLayout barLayout;
    private RelativeLayout searchLayout;

    private RelativeLayout scrollLayout;

    TextView titleView;

    private TextView hintView;

    private TextView subtitleView;

    /**
     * Full contact list in sorted order; whether it is empty decides if the adapter, side bar and
     * item taps are set up at all.
     */
    ArrayList<Contact> allContacts = new ArrayList<>();
    private ContactActionListener contactListener;
    private Fragment fragment;
    /**
     * Names of allContacts in the same order; it is the unfiltered adapter data and the list that
     * filtering scans.
     */
    private ArrayList<String> contactNames = new ArrayList<>();
    private ContactAdapter adapter;
    private FavoriteDatabase favoriteDatabase;
    private SideBar sideBar;
    private SideBar.OnLetterTouchListener letterListener;
    // contacts that are already stored as favorites
    private ArrayList<Contact> candidates;
    /**
     * Contacts currently shown, in adapter order; onItemClick indexes into it by list position, so
     * it must always change together with the adapter's names.
     */
    private ArrayList<Contact> filteredResults = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        favoriteDatabase = new FavoriteDatabase(getActivity());
        allContacts = new ContactReader(getActivity()).loadContacts();
        // Sorting comes before contactNames and filteredResults are derived, so names, contacts
        // and list positions share one order.
        Collections.sort(allContacts, new FavoriteComparator(this));
        // Starts as the same list object as allContacts, so a tap before any search resolves
        // against the full list.
        filteredResults = allContacts;
        buildCandidates();

        // The adapter is created only for a non-empty list; onTextChanged and bindViews check the
        // same size so they never use the missing adapter or side bar.
        if (allContacts.size() > 0) {
            bindViews(view);
            contactNames.clear();
            for (Contact contact : allContacts) {
                contactNames.add(contact.getName());
            }
            adapter = new ContactAdapter(getActivity(), contactNames);
            listView.setEmptyView(view.findViewById(R.id.empty));
            listView.setAreHeadersSticky(true);
            listView.setAdapter(adapter);
            listView.setStickyHeaderTopOffset(-20);
            listView.setFastScrollEnabled(false);
            listView.setFastScrollAlwaysVisible(false);
        } else {
            bindViews(view);
        }

    }

    /**
     * Collects contacts whose id already has a favorite entry, taking a non-zero count as taken.
     * It runs only from onViewCreated, so the set reflects the database as it was when the view
     * was built.
     */
    private void buildCandidates() {
        candidates = new ArrayList<>();
        for (Contact contact : allContacts) {
            // The id is passed as a String key, the same form putFavorite later receives.
            if (favoriteDatabase.countFavorites("" + contact.getId()) != 0)
                candidates.add(contact);
        }
    }

    private void bindViews(View view) {
        cancelButton = (Button) view
                .findViewById(R.id.btn_fragment_add_favorite__cancel);
        cancelButton.setOnClickListener(new OpenFavoritesListener(this));

        listView = (StickyListHeadersListView) view
                .findViewById(R.id.ltv_fragment_add_favorites__name);

        clearIcon = (ImageView) view.findViewById(R.id.img_cancle);
        searchBox = (EditText) view.findViewById(R.id.ed_search);
        searchBox.addTextChangedListener(this);
        clearIcon.setOnClickListener(new ClearSearchListener(this));


        // With no contacts the side bar and item taps stay unwired, so the empty view shows and
        // taps do nothing.
        if (allContacts.size() > 0) {
            sideBar = (SideBar) view.findViewById(R.id.sideBar);
            sideBar.setOnTouchingLetterChangedListener(this);
            listView.setOnItemClickListener(this);
        }

        barLayout = (LinearLayout) view.findViewById(R.id.rl_bar);
        searchLayout = (RelativeLayout) view.findViewById(R.id.rl_search);
        scrollLayout = (RelativeLayout) view.findViewById(R.id.scroll);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // Closes the soft keyboard for the search box as the screen is built.
        KeyboardUtils.hideKeyboard(getActivity(), searchBox);

        // SearchFocusListener drops the search box's focus whenever the keyboard is dismissed.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(getActivity(), new SearchFocusListener(this));

        searchBox.setOnKeyListener(new EnterKeyListener(this));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactActionListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        this.contactListener = (ContactActionListener) activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Only the first character of the touched side-bar entry is looked up; a result of -1 is
        // treated as no match and leaves the scroll position unchanged.
        int position = adapter.getPositionForLetter("" + letter.charAt(0));

        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * Rebuilds filteredResults and the adapter names for the query. An empty query restores the
     * full lists; otherwise a name is kept when its upper-cased form contains the upper-cased
     * query anywhere, e.g. "an" keeps both "Anna" and "Joan". Kept names are mapped back to
     * Contact objects so adapter positions and filteredResults agree.
     */
    private void filterContacts(String keyText) {
        if (keyText.isEmpty()) {
            adapter.setNames(contactNames);
            filteredResults = allContacts;
        } else {
            filteredResults = new ArrayList<>();
            for (int i = 0; i < contactNames.size(); i++) {
                String name = contactNames.get(i);
                if (name.toUpperCase().indexOf(keyText.toString().toUpperCase()) != -1 ||
                        name.toUpperCase().startsWith(keyText.toString().toUpperCase())) {
                    // only the first contact carrying this name is taken
                    for (Contact contact : allContacts) {
                        if (contact.getName().equals(name)) {
                            filteredResults.add(contact);
                            break;
                        }
                    }
                }
            }
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < filteredResults.size(); i++) {
                names.add(filteredResults.get(i).getName());
            }
            adapter.setNames(names);
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the box holds text; INVISIBLE keeps its space in
        // the layout.
        if (s.length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.INVISIBLE);
        }
        // Skipped for an empty contact list because the adapter exists only for a non-empty one.
        if (allContacts.size() > 0)
            filterContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The contact is accepted only if its id is absent from the favorites gathered by
        // buildCandidates; the loop stops at the first match.
        boolean ok = true;
        for (int i = 0; i < candidates.size(); i++) {
            if (filteredResults.get(position).getId() == candidates.get(i).getId()) {
                ok = false;
                break;
            }
        }
        if (ok) {
            Toast.makeText(getActivity(), "Successful!", Toast.LENGTH_SHORT).show();
            // The id is stored both as the String key and as the value.
            favoriteDatabase.putFavorite("" + filteredResults.get(position).getId(), filteredResults.get(position).getId());
            // On success a new FavoritesFragment replaces this screen with a left-to-right slide;
            // on a duplicate the user stays here and only sees a toast.
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            ((MainActivity)getActivity()).showFragmentWithAnimation(favoritesFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        } else {
            Toast.makeText(getActivity(), "Contact exist!", Toast.LENGTH_SHORT).show();
        }
    }


}
