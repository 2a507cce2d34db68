/*
 * Form screen that saves a new contact from name, phone and email fields and then leaves for
 * another screen. Views are bound in onViewCreated, and both action buttons route into onClick,
 * which branches on the view id. Done builds a Contact from the fields and inserts it through
 * ContactEditor; only a successful insert leaves the form. An arguments bundle, present when the
 * keypad opened this screen, prefills the phone field and sets fromKeypad, which makes Cancel
 * return to the keypad instead of the contact list.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.contacts.ContactEditor;
import com.dorrario.os11.theme.model.Contact;

import java.util.ArrayList;

public class AddContactFragment extends Fragment implements View.OnClickListener {
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    EditText edFullName;
    EditText edTel;
    EditText edEmail;
    TextView tvDone;
    TextView tvCancel;
    TextView tvNewContact;
    RelativeLayout rlMain;

    TextView imgName;
    RelativeLayout rlBar;
    /**
     * False unless the fragment was created with arguments; read only by the Cancel branch.
     */
    private boolean fromKeypad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_contact, container,
                false);

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = getActivity().getSharedPreferences(
                "launchMarket", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        bindViews(view);
        // A non-null bundle sets fromKeypad, which changes where Cancel leads. Only the phone field
        // is prefilled from it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromKeypad = true;
            edTel.setText(bundle.getString("contact"));
        }
    }

    private void bindViews(View v) {
        imgName = (TextView) v.findViewById(R.id.img_name);
        edEmail = (EditText) v.findViewById(R.id.ed_email);
        edFullName = (EditText) v.findViewById(R.id.ed_full_name);
        edTel = (EditText) v.findViewById(R.id.ed_tel);
        tvCancel = (TextView) v.findViewById(R.id.tv_cancle);
        tvDone = (TextView) v.findViewById(R.id.tv_done);

        // Done and Cancel share this fragment as listener, so onClick tells them apart by view id.
        tvDone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlMain = (RelativeLayout) v.findViewById(R.id.rl_main);
        rlBar = (RelativeLayout) v.findViewById(R.id.rl_bar);
        tvNewContact = (TextView) v.findViewById(R.id.tv_new_contact);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done: {
                ContactEditor store = new ContactEditor(getActivity());
                String title = edFullName.getText().toString();
                // The single phone field becomes a one-element number list; an empty field is
                // passed on as an empty string, and nothing here checks for it.
                ArrayList<String> numbers = new ArrayList<String>();
                numbers.add(edTel.getText().toString());
                String email = edEmail.getText().toString();
                // Only the name, the number list and the email come from the form; every other
                // argument is a fixed value.
                Contact newContact = new Contact(0, null, title, numbers, false, email, 0L, null);
                // On failure the form stays open with its typed values, so the user can press Done
                // again.
                if (store.insertContact(newContact)) {
                    Toast.makeText(getActivity(), "Add Contact Success",
                            Toast.LENGTH_SHORT).show();
                    // After a successful insert this always goes to the contact list, even when
                    // the form was opened from the keypad.
                    openHome();
                } else {
                    Toast.makeText(getActivity(), "Add Contact Error",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.tv_cancle: {
                if (fromKeypad) {
                    openKeypad();
                } else {
                    openHome();
                }

                break;
            }

        }
    }

    /**
     * Uses the same slide as openHome, in from the left and out to the right, and passes no
     * arguments.
     */
    private void openKeypad() {
        KeypadFragment fragment = new KeypadFragment();
        ((MainActivity)getActivity()).showFragmentWithAnimation(fragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }

    private void openHome() {
        ContactFragment fragment = new ContactFragment();
        ((MainActivity)getActivity()).showFragmentWithAnimation(fragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }

}
