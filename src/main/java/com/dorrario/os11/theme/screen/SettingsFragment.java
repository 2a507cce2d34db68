/*
 * Shows the settings list and routes taps on its rows. Three rows open another screen through the
 * hosting MainActivity with a right-to-center slide, and the rate row sends the user to the store
 * listing for this app's package. initViews looks up the views and registers this fragment as the
 * click listener for the four tappable rows, so onClick tells them apart only by view id. The
 * screens opened from here return by building a new SettingsFragment.
 */
package com.dorrario.os11.theme.screen;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds the screen last opened from onClick; each branch replaces it before use.
     */
    private Fragment selectedFragment;

    private RelativeLayout bgrCallLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout bgrSettingLayout;
    private RelativeLayout bgrMainLayout;
    private RelativeLayout listAudioLayout;
    private RelativeLayout blockLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout unusedLayout;

    private TextView settingTextView;
    private TextView bgrCallTextView;
    private TextView rateTextView;
    private TextView unusedTextView2;
    private TextView listAudioTextView;
    private TextView blockTextView;
    private TextView unusedTextView;
    private TextView unusedTextView3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Same "launchMarket" preference file that the keypad, font and theme screens use.
        preferences = getActivity().getSharedPreferences("launchMarket",
                Context.MODE_PRIVATE);
        editor = preferences.edit();

        initViews(view);

    }

    /**
     * A row reacts to taps only if it is given this fragment as listener below, and its id must
     * match a case in onClick.
     */
    private void initViews(View view) {

        settingTextView = (TextView) view.findViewById(R.id.tv_setting);
        bgrCallTextView = (TextView) view.findViewById(R.id.tv_bgr_call);
        rateTextView = (TextView) view.findViewById(R.id.tv_rate);
        listAudioTextView = (TextView) view.findViewById(R.id.tv_listaudio);
        blockTextView = (TextView) view.findViewById(R.id.tv_block);

        bgrCallLayout = (RelativeLayout) view.findViewById(R.id.rl_bgr_call);
        rateLayout = (RelativeLayout) view.findViewById(R.id.rl_rate);
        secondLayout = (RelativeLayout) view.findViewById(R.id.rl_second);
        themeLayout = (RelativeLayout) view.findViewById(R.id.rl_theme);
        bgrMainLayout =  (RelativeLayout) view.findViewById(R.id.bgr_main);
        listAudioLayout=(RelativeLayout)view.findViewById(R.id.rl_listaudio);
        blockLayout=(RelativeLayout)view.findViewById(R.id.rl_block);

        bgrCallLayout.setOnClickListener(this);

        rateLayout.setOnClickListener(this);
        listAudioLayout.setOnClickListener(this);

        blockLayout.setOnClickListener(this );


    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped row; an id with no matching case leaves the switch
        // without doing anything.
        switch (view.getId()) {
            case R.id.rl_bgr_call:
                // Forward navigation uses the right-to-center enter and center-to-left exit
                // animations; the back listeners of the opened screens use the mirrored pair.
                selectedFragment = new ThemeCallFragment();
                ((MainActivity) getActivity()).showFragmentWithAnimation(selectedFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                break;

            case R.id.rl_rate:
                // Open the store app, falling back to the store web page
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // The market URI opens only if an installed app handles it; otherwise
                    // startActivity throws ActivityNotFoundException and the catch tries the web
                    // address.
                    startActivity(intent);
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    try {
                        // The same package name is appended to the web address as to the market
                        // URI.
                        Intent marketLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                        startActivity(marketLink);
                    }catch (Exception e) {
                        // If no app can open the web address either, the failure is caught and
                        // only a toast is shown.
                        Toast.makeText(getActivity(), "unable to find market app", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.rl_listaudio:
                // Opens the recorder screen with the same forward animations as the other rows.
                selectedFragment = new RecorderFragment();
                ((MainActivity)getActivity()).showFragmentWithAnimation(selectedFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                break;


            case R.id.rl_block:
                // Opens the blocked-numbers screen with the same forward animations as the other
                // rows.
                selectedFragment= new BlockedNumbersFragment();
                ((MainActivity)getActivity()).showFragmentWithAnimation(selectedFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                break;


        }
    }
}
