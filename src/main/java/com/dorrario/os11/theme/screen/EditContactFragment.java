/*
 * Edits one contact passed under MainActivity.CONTACT_KEY, with Cancel, Done and Delete controls.
 * onViewCreated binds the views, creates the ContactEditor and fills in the name, email and first
 * phone number. The click handler then returns to ContactDetailFragment unchanged, writes the
 * field values back into the contact and saves them through ContactEditor, or deletes the contact
 * by id. Done and a successful Delete both move to ContactFragment; a failed Delete stays on this
 * screen.
 */
package com.dorrario.os11.theme.screen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.contacts.ContactEditor;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.SideBar;

import java.util.ArrayList;

public class EditContactFragment extends Fragment implements View.OnClickListener {
    TextView cancelView;
	TextView deleteView;
    RelativeLayout barLayout;
    RelativeLayout titleLayout;
	TextView doneView;
	TextView nameInitial;
	EditText fullNameEdit;
	EditText phoneEdit;
	EditText emailEdit;
	TextView emailLabel;
	private Contact contact;
	private Fragment nextFragment;
    private boolean dirty = false;
    private LinearLayout mainLayout;
    private LinearLayout emailLayout;
    /**
     * Created in onViewCreated and used by Delete; Done makes its own.
     */
    private ContactEditor contactWriter;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_edit_contact, viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		bindViews(view);
        contactWriter=new ContactEditor(getActivity());
        // The arguments must carry a Contact whose name and email are non-null, because isEmpty is
        // called on both below.
        contact = (Contact) getArguments().getSerializable(MainActivity.CONTACT_KEY);
		// Default initial; replaced only when the name's upper-cased first character is one of
		// SideBar.LETTERS.
		this.nameInitial.setText("#");
		if (!this.contact.getName().isEmpty()) {
			this.fullNameEdit.setText(this.contact.getName());
			String initial = this.contact.getName().substring(0, 1).toUpperCase();
			for (String letter : SideBar.LETTERS) {
				if (letter.equals(initial)) {
					this.nameInitial.setText("" + initial);
					break;
				}
			}
		}
		if (!this.contact.getEmail().isEmpty()) {
			this.emailEdit.setText(this.contact.getEmail());
		}
        // Only the first number is edited; a non-null list must hold at least one element here.
        if (this.contact.getPhoneNumbers() != null) {
            this.phoneEdit.setText(this.contact.getPhoneNumbers().get(0));
        }
	}

	private void bindViews(View view) {
        emailLabel = (TextView) view.findViewById(R.id.email);
		cancelView = (TextView) view.findViewById(R.id.tv_cancle);
		deleteView = (TextView) view.findViewById(R.id.tv_delete);
        doneView = (TextView) view.findViewById(R.id.tv_done);
		nameInitial = (TextView) view.findViewById(R.id.img_name);
		fullNameEdit = (EditText) view.findViewById(R.id.ed_full_name);
		phoneEdit = (EditText) view.findViewById(R.id.ed_tel);
		emailEdit = (EditText) view.findViewById(R.id.ed_email);
		this.cancelView.setOnClickListener(this);
		this.deleteView.setOnClickListener(this);
		this.doneView.setOnClickListener(this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        mainLayout = (LinearLayout) view.findViewById(R.id.bgr_main);
        emailLayout = (LinearLayout) view.findViewById(R.id.ln_email);
        barLayout = (RelativeLayout) view.findViewById(R.id.rl_bar);
	}

	private void applyTypeface() {
        // The font path comes from the shared "launchMarket" preferences under
        // TextFontFragment.TEXT_FONT_KEY, defaulting to "fonts/" plus the first entry of
        // FONT_FILES; createFromAsset then loads it from the app assets.
        String typefaceName = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getString(TextFontFragment.TEXT_FONT_KEY,
                "fonts/" + TextFontFragment.FONT_FILES[0]);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), typefaceName);

        cancelView.setTypeface(typeface);
        doneView.setTypeface(typeface);
        nameInitial.setTypeface(typeface);
        fullNameEdit.setTypeface(typeface);
        phoneEdit.setTypeface(typeface);
        emailLabel.setTypeface(typeface);
        emailEdit.setTypeface(typeface);
        deleteView.setTypeface(typeface);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancle:
            // The bundle carries only the contact and no INDEX_KEY, so a ContactDetailFragment
            // reading these arguments gets backIndex 0.
            nextFragment = new ContactDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(MainActivity.CONTACT_KEY, contact);
            ((MainActivity) getActivity()).showFragmentWithAnimation(nextFragment,
                R.anim.anim_left_to_center, R.anim.anim_center_to_right, bundle);
			return;
		case R.id.tv_done:
            // Replaces the whole number list with a single entry taken from the phone field, so
            // any other numbers are dropped from this Contact object.
            ArrayList<String> numbers = new ArrayList<String>();
            numbers.add(phoneEdit.getText().toString());
            contact.setPhoneNumbers(numbers);
            contact.setEmail(emailEdit.getText().toString());
            contact.setName(fullNameEdit.getText().toString());

            //Update Data To Contact
            contactWriter = new ContactEditor(getActivity());
            if (contactWriter.updateContact(contact)) {
                Toast.makeText(getActivity(), "Update Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Update Error", Toast.LENGTH_SHORT).show();
            }
            // Moves to the contact list whether the update succeeded or not; only the toast
            // differs.
            nextFragment = new ContactFragment();
            ((MainActivity) getActivity()).showFragmentWithAnimation(nextFragment,
                R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
			return;
		case R.id.tv_delete:
		    // Uses the ContactEditor created in onViewCreated; the screen changes only when the
		    // delete reports success.
		    boolean result = contactWriter.deleteContact(contact.getId());
            if (result) {
                Toast.makeText(getActivity(), "Delete Success", Toast.LENGTH_SHORT).show();
                nextFragment = new ContactFragment();
                ((MainActivity) getActivity()).showFragmentWithAnimation(nextFragment,
                        R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            } else {
                Toast.makeText(getActivity(), "Delete Error", Toast.LENGTH_SHORT).show();
            }
			return;
		default:
			return;
		}
	}
}
