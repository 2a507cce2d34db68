/*
 * Recordings screen: lists what ContactRecorder returns in a swipeable list, with row actions
 * handled by RecorderItemListener. Views are bound in onCreateView, then onViewCreated creates the
 * store and fills the list. setupList needs both the list view and the store, so that order
 * matters. The recordings, adapter, intent and file fields are package-visible because the item
 * listener reads and replaces them.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.RecordAdapter;
import com.dorrario.os11.theme.recording.ContactRecorder;
import com.dorrario.os11.theme.recording.Recording;
import com.daimajia.swipe.util.Attributes;

import java.io.File;
import java.util.ArrayList;

public class RecorderFragment extends Fragment {
    private View rootView;
    private ListView listRecords;
    private TextView tvBack;
    private RelativeLayout rlBar;
    private TextView tvRecord;
    private SharedPreferences prefs;
    private LinearLayout lnMain;
    private ContactRecorder recordingStore;
    /**
     * Replaced by each loadRecordings call, so the adapter only sees a new list when it is handed
     * one.
     */
    ArrayList<Recording> recordings = new ArrayList<>();
    /**
     * Rebuilt by the item listener for each play request.
     */
    Intent intent;
    /**
     * The file of the most recent delete or play action.
     */
    File file;
    RecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recorder, container,
                false);

        prefs = getActivity().getSharedPreferences(
                "launchMarket", Context.MODE_PRIVATE);
        bindViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after onCreateView has bound the list view, and before setupList, which
        // calls into it.
        recordingStore = new ContactRecorder(getActivity());
        setupList();
    }

    private void setupList() {
        recordings = loadRecordings();
        adapter = new RecordAdapter(getActivity(), recordings, new RecorderItemListener(this));
        // Only one row can be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
        listRecords.setAdapter(adapter);
        listRecords.setSelected(true);

    }

    /**
     * Builds a fresh list on every call, stores it in the field and returns it.
     */
    final ArrayList<Recording> loadRecordings() {
        recordings = new ArrayList<>();
        recordings.addAll(recordingStore.getRecordings());
        return recordings;
    }

    private void bindViews() {
        listRecords = (ListView) rootView.findViewById(R.id.lv_record);
        tvBack = (TextView) rootView.findViewById(R.id.tv_back);

        tvBack.setOnClickListener(new RecorderBackClickListener(this));
        rlBar = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        tvRecord = (TextView) rootView.findViewById(R.id.tv_record);
        lnMain = (LinearLayout) rootView.findViewById(R.id.ln_main);
    }

}
