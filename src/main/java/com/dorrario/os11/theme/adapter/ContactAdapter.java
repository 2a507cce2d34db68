/*
 * Feeds contact names to a sticky-header list and builds a section index from them. A section
 * starts wherever a name's first character differs from the previous name's, so a list not grouped
 * by initial gives repeated letters. Header text and ids come from KeyboardUtils. The section
 * arrays are computed only at construction, by rebuildSections and by clear.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.util.KeyboardUtils;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter implements SectionIndexer,
		se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

	private final Context context;

	private LayoutInflater inflater;

	private ArrayList<String> names;

	/**
	 * Index of the first name in each run of equal first characters; sectionLetters holds that
	 * character for each entry.
	 */
	private int[] sectionPositions;

	private Character[] sectionLetters;

	public ContactAdapter(Context p_context, ArrayList<String> p_names) {
		context = p_context;
		inflater = LayoutInflater.from(p_context);
		names = p_names;
		// Positions must be computed before letters, which read them.
		sectionPositions = computeSectionPositions();
		sectionLetters = computeSectionLetters();
	}

	/**
	 * Example: Anna, Ben, Bob, Carl gives positions 0, 1, 3. Characters are compared exactly, so
	 * "ben" after "Bob" starts a new section. Every name must be non-empty or charAt(0) throws; an
	 * empty list gives an empty array.
	 */
	private int[] computeSectionPositions() {
		ArrayList<Integer> sections = new ArrayList<Integer>();
		int[] positions = new int[0];

		if (names.size() > 0) {
			char firstChar = names.get(0).charAt(0);
			sections.add(0);

			for (int i = 1; i < names.size(); i++) {
				if (names.get(i).charAt(0) != firstChar) {
					firstChar = names.get(i).charAt(0);
					sections.add(i);
				}
			}

			positions = new int[sections.size()];
			for (int i = 0; i < sections.size(); i++) {
				positions[i] = sections.get(i);
			}
		}

		return positions;
	}

	/**
	 * Does not recompute sections; call rebuildSections afterwards to keep them in step with the
	 * new names.
	 */
	public void setNames(ArrayList<String> p_names) {
		this.names = p_names;
		notifyDataSetChanged();
	}

	private Character[] computeSectionLetters() {
		Character[] letters = new Character[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i++) {
			letters[i] = names.get(sectionPositions[i]).charAt(0);
		}
		return letters;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = inflater
					.inflate(R.layout.item_contact, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.text);
			holder.backgroundLayout = (LinearLayout) convertView 
					.findViewById(R.id.bgr_main);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.nameText.setText(names.get(position));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.header, parent, false);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.text_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// set header text as first char in name
		char headerChar = KeyboardUtils.getHeaderChar(names.get(position));
		holder.headerText.setText("" + headerChar);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return KeyboardUtils.getHeaderId(names.get(position));
	}

	/**
	 * Returns the first name whose uppercased initial matches the letter ignoring case, or -1 if
	 * none; "#" always maps to 0, the top of the list.
	 */
	public int getPositionForLetter(String p_letter) {
		if (!p_letter.equals("#")) {
			for (int i = 0; i < getCount(); i++) {
				if (("" + names.get(i).toUpperCase().charAt(0))
						.equalsIgnoreCase(p_letter)) {
					return i;
				}
			}
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the last section starting at or before the position. With positions 0, 1, 3:
	 * position 2 stops at index 2 (2 < 3) and returns 1, position 3 matches none and returns 2,
	 * and an empty index returns -1.
	 */
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				return i - 1;
			}
		}
		return sectionPositions.length - 1;
	}

	public Object[] getSections() {
		return sectionLetters;
	}

	/**
	 * Always 0, so any section jump goes to the top; getPositionForLetter does the letter lookup.
	 */
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	/**
	 * Resets the names and both section arrays together so they stay consistent on an empty list.
	 */
	public void clear() {
		names = new ArrayList<String>();
		sectionPositions = new int[] {};
		sectionLetters = new Character[] {};
		notifyDataSetChanged();
	}

	public void rebuildSections() {
		sectionPositions = computeSectionPositions();
		sectionLetters = computeSectionLetters();
		notifyDataSetChanged();
	}

	class HeaderViewHolder {
		TextView headerText;
	}

	class ContactViewHolder {
		TextView nameText;
		LinearLayout backgroundLayout;
	}

}
