/*
 * Shows four screen themes in a grid and lets ThemeItemClickListener apply and save the tapped
 * one. The view and the preference editor are made in onCreateView. The list, adapter and click
 * listener are set up afterwards in onViewCreated, so the editor exists before any tap.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends Fragment {

    private View rootView;
    private GridView themeGrid;
    private ImageGridAdapter themeAdapter;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private List<Integer> themeIds = new ArrayList<Integer>();
    /**
     * Grid order is the theme index: the position saved under "theme" and passed to applyTheme is
     * an index into this array, from 0 to 3.
     */
    public int[] themeImages = {R.drawable.screen1, R.drawable.screen2,
            R.drawable.screen3, R.drawable.screen4,};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        preferences = getActivity().getSharedPreferences("launchMarket",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        initViews();
        return rootView;
    }

    private void initViews() {
        themeGrid = (GridView) rootView.findViewById(R.id.gv_theme);

    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copied in array order, so each grid position matches its index in themeImages.
        for (int themeId : themeImages) {
            themeIds.add(themeId);
        }

        themeAdapter = new ImageGridAdapter(getActivity(),
                R.layout.item_theme, themeIds);

        themeAdapter.notifyDataSetChanged();
        themeGrid.setAdapter(themeAdapter);

        themeGrid.setOnItemClickListener(new ThemeItemClickListener(this));

    }


}
