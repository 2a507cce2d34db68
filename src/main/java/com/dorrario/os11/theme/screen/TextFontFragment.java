/*
 * Lists the bundled font files and saves the user's choice as an asset path in the "launchMarket"
 * preferences, where the keypad screen reads it to build its typeface. The names fill a list
 * adapter in onViewCreated; a tap stores "fonts/" plus the file at that position, returns to
 * settings and shows a toast. The preference file and editor are set up in onCreateView, which
 * must run before any item tap uses the editor.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.FontAdapter;

import java.util.ArrayList;

public class TextFontFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    /**
     * Preference key shared with KeypadFragment2, which reads it with FONT_FILES[0] as the
     * fallback.
     */
    public static final String TEXT_FONT_KEY = "textfont";
    /**
     * File names under the assets fonts folder; list positions index this array directly, so its
     * order is the on-screen order and index 0 is the default font.
     */
    public static final String[] FONT_FILES = {"ios-light.otf",
            "abraham-lincoln.ttf", "airtrea.ttf",
            "alexbrush-regular.ttf", "allura-regular.ttf",
            "archistico.ttf", "asap-bolditalic.ttf",
            "badscript-regular.ttf", "berkshireswash-regular.ttf",
            "bitter-regular.ttf", "blackoutsunrise.ttf",
            "blackout-two-am.ttf", "blanc-cap.otf", "bloodrac.TTF",
            "bold-font.ttf", "canter-bold.otf", "carton.otf",
            "codelight.otf", "cookie-regular.ttf", "crpygrv.TTF",
            "devonshire-regular.ttf", "diplomata-regular.ttf",
            "droidsans.ttf", "ebgaramond-regular.ttf",
            "ewert-regular.ttf", "fasterone-regular.ttf",
            "felipa-regular.ttf", "darkgard.ttf",
            "francis_.ttf", "french.ttf",
            "grandhotel.otf", "groovygh.TTF", "hallb.TTF",
            "hallowienthetramps.ttf", "halls.ttf",
            "halloween.TTF", "he.TTF", "heatherscripttwo.ttf",
            "hennypenny-regular.ttf", "holiday.ttf",
            "hominh.ttf", "icianila.otf", "ong-do.TTF",
            "unclock.ttf", "vampiress.ttf",
            "butlong.ttf", "vnhatban.TTF", "baybuom.ttf",
            "matisse.ttf", "netbut.ttf", "vnwhimsy.ttf",
            "vongdohl.ttf", "yellowtail-regular.ttf",
            };
    /**
     * Copy of FONT_FILES handed to FontAdapter, filled in onCreateView in array order.
     */
    public ArrayList<String> fontNames = new ArrayList<String>();

    RelativeLayout titleBar;
    TextView backButton;
    TextView titleText;
    ListView fontList;
    LinearLayout mainLayout;
    SharedPreferences.Editor editor;

    private SharedPreferences preferences;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // Filled in the same order as FONT_FILES so that each list position maps to the same file
        // in onItemClick.
        for (int i = 0; i < FONT_FILES.length; i++) {
            fontNames.add(FONT_FILES[i]);
        }
        preferences = getActivity().getSharedPreferences(
                "launchMarket", Context.MODE_PRIVATE);
        editor = preferences.edit();

        return inflater.inflate(R.layout.fragment_text_fonts, container,
                false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        FontAdapter fontAdapter = new FontAdapter(getActivity(),
                R.layout.item_text_fonts, fontNames);
        fontList.setAdapter(fontAdapter);

        // The fragment itself handles taps on the list; see onItemClick.
        fontList.setOnItemClickListener(this);

    }

    private void initViews(View view) {

        titleBar = (RelativeLayout) view.findViewById(R.id.rl_bar);
        backButton = (TextView) view.findViewById(R.id.tv_back);
        titleText = (TextView) view.findViewById(R.id.tv_setting);
        fontList = (ListView) view.findViewById(R.id.lv_textfont);
        mainLayout = (LinearLayout) view.findViewById(R.id.ln_main);

        backButton.setOnClickListener(new TextFontBackListener(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Example: tapping position 2 stores "fonts/airtrea.ttf"; the prefix matches the default
        // that KeypadFragment2 builds, so both paths resolve under the same asset folder.
        editor.putString(TEXT_FONT_KEY, "fonts/" + FONT_FILES[position]);
        // commit writes synchronously, so the choice is stored before settings is shown.
        editor.commit();
        Fragment selectedFragment = new SettingsFragment();
        ((MainActivity) getActivity()).showFragmentWithAnimation(selectedFragment,
                R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        Toast.makeText(getActivity(), "Change Text Fonts Access",
                Toast.LENGTH_SHORT).show();
    }

}
