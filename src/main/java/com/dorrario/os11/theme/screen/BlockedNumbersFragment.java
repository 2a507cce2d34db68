/*
 * Shows the blocked phone numbers kept in the "block" entry of the "launchMarket" shared
 * preferences. onCreateView opens the preferences and binds views, then onViewCreated loads the
 * list and attaches a swipe-enabled BlockListAdapter whose removals go through
 * BlockRemoveListener, while the add icon opens the dialog from AddBlockClickListener. Those
 * helper classes read and write blockedText, blockedNumbers, blockedList, prefsEditor and
 * isNewNumber directly, then call loadBlockedList to resync.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.BlockListAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

public class BlockedNumbersFragment extends Fragment {

    private TextView listTitleView;
    private LinearLayout barLayout;
    private TextView backView;
    private LinearLayout mainLayout;
    private ListView blockListView;
    private ImageView addIcon;
    /**
     * Raw stored text with each number followed by "_"; helpers append to it or rebuild it before
     * committing.
     */
    String blockedText = "";
    String[] blockedNumbers;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    List<String> blockedList = new ArrayList<>();
    private View rootView;
    /**
     * Cleared by the confirm handler when the typed number matches a stored one; the add dialog
     * sets it back to true each time it opens.
     */
    boolean isNewNumber = true;
    BlockListAdapter blockAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_block, container, false);
        // Preferences must be ready before onViewCreated, because loadBlockedList reads them
        // there.
        prefs = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        bindViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBlockedList();
        blockAdapter = new BlockListAdapter(getActivity(), (ArrayList<String>) blockedList, new BlockRemoveListener(this));
        // Single mode lets only one row be swiped open at a time.
        blockAdapter.setMode(Attributes.Mode.Single);
        blockListView.setAdapter(blockAdapter);
        blockListView.setSelected(true);

        addIcon.setOnClickListener(new AddBlockClickListener(this));

    }

    // blocked numbers are kept in one preference string, separated by "_"
    void loadBlockedList() {
        blockedText = prefs.getString("block", "");
        Log.e("block ", blockedText);
        // split leaves an empty piece for an empty text ("" gives one empty element), so blanks
        // are filtered out below; "111_222_" yields the list 111, 222.
        blockedNumbers = blockedText.split("_");
        // A new list object is made on every load, so callers must hand it to the adapter again
        // through setBlocks.
        blockedList = new ArrayList<>();
        for (int i = 0; i < blockedNumbers.length; i++) {
            if (!blockedNumbers[i].equals("")) {
                blockedList.add(blockedNumbers[i]);
            }
        }
    }

    private void bindViews() {
        listTitleView = (TextView) rootView.findViewById(R.id.tv_listcontact);
        addIcon = (ImageView) rootView.findViewById(R.id.img_add);
        blockListView = (ListView) rootView.findViewById(R.id.lv_block);
        backView = (TextView) rootView.findViewById(R.id.tv_back);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ln_main);
        barLayout = (LinearLayout) rootView.findViewById(R.id.ln_bar);
        backView.setOnClickListener(new BlockBackListener(this));
    }


}
