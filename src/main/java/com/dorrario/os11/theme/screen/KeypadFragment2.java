/*
 * Builds a phone-style keypad screen whose key background comes from the fragment's arguments and
 * whose key font comes from the saved text-font preference. All keys share one state held here:
 * the input string, its shown form and the number view. The digit, delete and clear listeners read
 * and change that state directly through package-private fields. A digit tap appends, a delete tap
 * removes one character, and a long press on delete clears everything.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.others.TextviewNormalIos;

public class KeypadFragment2 extends Fragment {

    private SharedPreferences preferences;
    RelativeLayout background;
    TextviewNormalIos numberText;
    /**
     * Add and delete are shown by the digit listener and hidden by the delete and clear listeners
     * once input is empty.
     */
    ImageButton addButton;
    ImageButton deleteButton;
    private TextviewNormalIos numberButton;
    private int buttonBackground;
    private LinearLayout titleLayout;
    private ImageView callImage;
    private Typeface typeface;

    /**
     * Full number typed so far; the listeners build the shown text from it, so it must stay in
     * step with numberText.
     */
    String input = "";
    /**
     * Truncated form, "..." plus the final 15 characters, set only while input is longer than 15.
     */
    String displayText = "";

    /**
     * Ids of the twelve keys; each one gets the same background, the same font and its own digit
     * listener in initViews.
     */
    private int[] keypadButtonIds = new int[]{R.id.btn_num1,
            R.id.btn_num2, R.id.btn_num3, R.id.btn_num4, R.id.btn_num5,
            R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9,
            R.id.btn_num0, R.id.btn_star, R.id.btn_sharp};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding an int under "data", used as the
        // drawable resource for every key; without arguments, getArguments() returns null and this
        // line throws.
        buttonBackground = getArguments().getInt("data");
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_keypad, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = getActivity().getSharedPreferences("launchMarket",
                Context.MODE_PRIVATE);
        // TextFontFragment stores the font as an asset path under the same key in the same
        // "launchMarket" file; with nothing saved, fonts/ios-light.otf is used.
        String fontAssets = preferences.getString(
                TextFontFragment.TEXT_FONT_KEY, "fonts/"
                        + TextFontFragment.FONT_FILES[0]);
        // The typeface is built before initViews because the key loop applies it.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), fontAssets);
        initViews(view);

    }

    private void initViews(View view) {
        background = (RelativeLayout) view.findViewById(R.id.bground);
        titleLayout = (LinearLayout) view.findViewById(R.id.bgr_title);

        numberText = (TextviewNormalIos) view.findViewById(R.id.tv_number);
        numberText.setText("");

        addButton = (ImageButton) view.findViewById(R.id.btn_add);

        callImage = (ImageView) view.findViewById(R.id.img_call);

        deleteButton = (ImageButton) view.findViewById(R.id.btn_dell);
        // Tap and long press on the same button are separate listeners: a tap deletes one
        // character, a long press clears everything.
        deleteButton.setOnClickListener(new KeypadDeleteListener(this));

        deleteButton.setOnLongClickListener(new KeypadClearListener(this));

        for (int numberId : keypadButtonIds) {
            numberButton = (TextviewNormalIos) view.findViewById(numberId);
            numberButton.setBackgroundResource(buttonBackground);
            numberButton.setTypeface(typeface);
            numberButton.setOnClickListener(new KeypadDigitListener(this));
        }

    }

}
