/*
 * Dial-pad screen whose state is held in package fields: the typed number, its display text and
 * the add and delete buttons. Separate Keypad*Listener classes read and change those fields.
 * bindViews gives each listener this fragment: the twelve key layouts are tagged with their
 * character and share the digit listener, call dials, add opens the add-contact form, and delete
 * backspaces on click and clears on long press. Each onResume clears the number, so the pad starts
 * empty whenever it becomes visible.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.view.TextViewPlus;

public class KeypadFragment extends Fragment {

    /**
     * Hidden while the number is empty and shown by the first key press; every listener that
     * empties the number hides them again.
     */
    ImageButton btnAdd, btnDelete;
    /**
     * Only set when the number exceeds 15 characters, as "..." plus its last 15.
     */
    String displayText = "";
    private ImageView imgCall;
    private LinearLayout titleBar;
    private View rootView;
    TextViewPlus tvNumber;
    /**
     * The full typed string, which call and add use whether or not the display is shortened.
     */
    String number = "";
    private RelativeLayout digitButton;
    /**
     * The order must match numberTexts in bindViews, since the two arrays are paired by index;
     * both hold twelve entries.
     */
    private int[] digitIds = new int[]{R.id.btn_num1, R.id.btn_num2, R.id.btn_num3,
            R.id.btn_num4, R.id.btn_num5, R.id.btn_num6, R.id.btn_num7,
            R.id.btn_num8, R.id.btn_num9, R.id.btn_star, R.id.btn_num0, R.id.btn_sharp};
    private int keypadTheme;

    int index = 0;
    private Typeface typeface;


    private SharedPreferences prefs;
    private RelativeLayout background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_keypad, container, false);
        prefs = getActivity().getSharedPreferences(
                "launchMarket", Context.MODE_PRIVATE);
        return rootView;
    }

    private int[] getKeypadImages() {
        int[] ids;

        if (keypadTheme == 1) {
            ids = new int[]{
                    R.drawable.keypad_07,
                    R.drawable.keypad_02,
                    R.drawable.keypad_03,
                    R.drawable.keypad_05,
                    R.drawable.keypad_06,
            };
        } else {
            ids = new int[]{
                    R.drawable.numpress,
                    R.drawable.keypad_02,
                    R.drawable.keypad_03,
                    R.drawable.keypad_05,
                    R.drawable.keypad_06,
            };
        }
        return ids;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onResume, which needs tvNumber and both buttons to be bound.
        bindViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the display and the stored number and hides add and delete, as a long-press clear.
        tvNumber.setText("");
        number = "";
        btnAdd.setVisibility(View.INVISIBLE);
        btnDelete.setVisibility(View.INVISIBLE);
    }

    private void bindViews(View v) {
        background = (RelativeLayout) v.findViewById(R.id.bground);
        titleBar = (LinearLayout) v.findViewById(R.id.bgr_title);
        tvNumber = (TextViewPlus) v.findViewById(R.id.tv_number);
        tvNumber.setText("");
        btnAdd = (ImageButton) v.findViewById(R.id.btn_add);
        imgCall = (ImageView) v.findViewById(R.id.img_call);
        imgCall.setOnClickListener(new KeypadCallClickListener(this));
        btnAdd.setOnClickListener(new KeypadAddClickListener(this));
        btnDelete = (ImageButton) v.findViewById(R.id.btn_dell);
        btnDelete.setOnClickListener(new KeypadBackspaceListener(this));
        btnDelete.setOnLongClickListener(new KeypadClearLongClickListener(this));
        String[] numberTexts = new String[]{
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                "*", "0", "#"
        };

        // Index into numberTexts, advanced in step with the loop over digitIds.
        int i = 0;
        for (int id : digitIds) {
            digitButton = (RelativeLayout) v.findViewById(id);
            digitButton.setTag(numberTexts[i]);
            i++;
            // A new listener for each key; the character comes from the view's tag, not the
            // listener.
            digitButton.setOnClickListener(new KeypadDigitClickListener(this));
        }
    }
}
