/*
 * Offers call-screen backgrounds in a grid, where the first tile starts an image pick from the
 * gallery and the others are bundled drawables. The item listener and onActivityResult both write
 * to the "theme_call" preference file through the editor made in onCreateView. One key holds a
 * drawable id, or 0 for a picked picture, and another key holds the picked picture's URI. After a
 * choice is saved, the screen returns to settings with the back-slide animation.
 */
package com.dorrario.os11.theme.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemeCallFragment extends Fragment {
    /**
     * Int key holding the drawable id of a bundled background, or 0 when the user chose to pick
     * their own picture.
     */
    public static final String THEME_CALL_KEY = "themecall";
    /**
     * String key holding the content URI of the picked picture, written only when the pick returns
     * RESULT_OK with data.
     */
    public static final String THEME_CALL_STRING_KEY = "themecall_string";
    /**
     * A preference file separate from "launchMarket", holding the two keys above.
     */
    public static final String THEME_CALL_PREFS = "theme_call";

    GridView themeGrid;
    RelativeLayout titleBar;
    TextView titleText;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView backText;
    LinearLayout bgrMainLayout;
    LinearLayout backLayout;
    List<Integer> themeIds = new ArrayList<Integer>();
    /**
     * Grid contents in order; index 0 is the tile that starts the gallery pick and is never
     * stored, while every later index is saved as its drawable id.
     */
    public final static int[] THEME_IMAGES = new int[]{R.drawable.bt_pic,
            R.drawable.bgr, R.drawable.bgr1, R.drawable.bgr2,
            R.drawable.bgr3, R.drawable.bgr4, R.drawable.bgr5,
            R.drawable.bgr6, R.drawable.bgr7, R.drawable.bgr8,
            R.drawable.bgr9, R.drawable.bgr10, R.drawable.bgr11,
            R.drawable.bgr12, R.drawable.bgr13, R.drawable.bgr14};

    /**
     * Request code the item listener passes to startActivityForResult on this fragment, so the
     * result is delivered to onActivityResult here.
     */
    static int REQUEST_PICK_IMAGE = 1;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // Copies the ids into the list that ThemeAdapter takes, in array order so grid positions
        // match THEME_IMAGES indexes.
        for (int themes : THEME_IMAGES) {
            themeIds.add(themes);
        }
        preferences = getActivity().getSharedPreferences(
                THEME_CALL_PREFS, Context.MODE_PRIVATE);
        // The editor is kept on the fragment because ThemeCallItemClickListener writes through it.
        editor = preferences.edit();

        return inflater.inflate(R.layout.fragment_theme_calling, container,
                false);

    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        ThemeAdapter themeAdapter = new ThemeAdapter(getActivity(),
                R.layout.item_theme_call, themeIds);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new ThemeCallItemClickListener(this));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery-pick result is handled; a cancel or an empty result leaves the int key
        // at 0 and keeps any earlier URI string.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                Uri uri = data.getData();
                editor.putString(THEME_CALL_STRING_KEY, uri.toString());
                // commit writes synchronously, before the screen switches to settings.
                editor.commit();
                Fragment selectedFragment = new SettingsFragment();

                ((MainActivity) getActivity()).showFragmentWithAnimation(selectedFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                Toast.makeText(getActivity(), "Change Theme Access",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void initViews(View view) {
        themeGrid = (GridView) view.findViewById(R.id.grid_view);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_bar);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        backText = (TextView) view.findViewById(R.id.tv_back);
        bgrMainLayout = (LinearLayout) view.findViewById(R.id.bgr_main);
        backLayout = (LinearLayout) view.findViewById(R.id.ln_back);
        // The whole back row, not only its text, takes the tap.
        backLayout.setOnClickListener(new ThemeCallBackListener(this));
    }

    private void setThemeColors(int colorButton, int colorTitle, int colorBgr) {
        titleBar.setBackgroundColor(colorTitle);
        titleText.setTextColor(colorButton);

        bgrMainLayout.setBackgroundColor(colorTitle);
        backText.setTextColor(colorButton);
    }
}
