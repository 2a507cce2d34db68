/*
 * Recent-calls screen with two tabs, all calls and missed calls. onCreateView loads the contact
 * list once, binds the views and opens the all-calls tab. Each tab switch reloads the call log and
 * attaches a new RecentAdapter with that tab's listener class. recentEntries is refilled in place,
 * and missedEntries is its missed-call subset, created the first time that tab opens. The fields
 * are package-visible because the listeners read and change them.
 */
package com.dorrario.os11.theme.screen;

import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.RecentAdapter;
import com.dorrario.os11.theme.contacts.CallLogReader;
import com.dorrario.os11.theme.contacts.ContactActions;
import com.dorrario.os11.theme.contacts.ContactEditor;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.CallLogEntry;
import com.dorrario.os11.theme.model.Contact;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

public class RecentFragment extends Fragment implements View.OnClickListener {
    ImageView imgMissed;
    ImageView imgAll;
    ListView listRecent;
    /**
     * Created here so reloadRecents can clear it before the first load; refilled in place, so the
     * all-calls adapter's reference stays current.
     */
    ArrayList<CallLogEntry> recentEntries = new ArrayList<CallLogEntry>();
    /**
     * Loaded once per view creation and used only for the info lookups.
     */
    ArrayList<Contact> contacts;
    boolean hasMatch = false;
    /**
     * Null until the missed tab is first shown.
     */
    ArrayList<CallLogEntry> missedEntries;

    RelativeLayout rlBar;

    ContactActions callManager;
    ContactEditor contactStore;

    /**
     * The adapter attached to the list right now; replaced on every tab switch.
     */
    RecentAdapter adapter;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        ContactReader reader = new ContactReader(getActivity());
        contactStore = new ContactEditor(getActivity());
        callManager = new ContactActions(getActivity());
        contacts = reader.loadContacts();

        bindViews();

        // Must follow bindViews, because showAll sets the tab icons and the list adapter.
        showAll();
        return rootView;
    }

    private void bindViews() {
        imgMissed = (ImageView) rootView.findViewById(R.id.img_missrec);
        imgAll = (ImageView) rootView.findViewById(R.id.img_allrec);
        listRecent = (ListView) rootView.findViewById(R.id.list_recent);
        imgMissed.setOnClickListener(this);
        imgAll.setOnClickListener(this);
        rlBar = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_missrec:
                showMissed();
                break;
            case R.id.img_allrec:
                showAll();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the call log and the missed list in place; each tab's adapter holds its own list.
        reloadRecents();
        // Skips filtering while the missed tab has never been opened.
        if (missedEntries != null)
            filterMissed();
        // Redraws whichever adapter is attached; both of its possible lists were just refilled in
        // place.
        adapter.notifyDataSetChanged();
    }

    private void showMissed() {
        imgMissed.setImageResource(R.drawable.ic_recent_missed_checked);
        imgAll.setImageResource(R.drawable.ic_recent_all_normal);
        reloadRecents();
        // A new list on every switch to this tab; the adapter created just below is the one that
        // holds it.
        missedEntries = new ArrayList<>();
        filterMissed();
        adapter = new RecentAdapter(getActivity(), missedEntries, new MissedRecentListener(this));
        listRecent.setAdapter(adapter);
    }

    private void filterMissed() {
        // Cleared and refilled rather than replaced, so onResume updates the list the missed
        // adapter already holds.
        missedEntries.clear();
        for (int i = 0; i < recentEntries.size(); i++) {
            if (recentEntries.get(i).getType() == CallLog.Calls.MISSED_TYPE)
                missedEntries.add(recentEntries.get(i));
        }
    }

    private void reloadRecents() {
        recentEntries.clear();
        CallLogReader reader = new CallLogReader(getActivity());
        recentEntries.addAll(reader.loadCallLog());
    }

    private void showAll() {
        imgMissed.setImageResource(R.drawable.ic_recent_missed_normal);
        imgAll.setImageResource(R.drawable.ic_recent_all_checked);
        reloadRecents();
        adapter = new RecentAdapter(getActivity(), recentEntries,
                new AllRecentListener(this));
        // Swipe-layout mode in which only one row can be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
        listRecent.setAdapter(adapter);
        listRecent.setSelected(true);

    }



}
