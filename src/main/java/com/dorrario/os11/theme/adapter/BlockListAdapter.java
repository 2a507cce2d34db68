/*
 * Lists blocked phone numbers in swipeable rows. Each row shows the matching contact's name found
 * through ContactReader or, when there is no name, that contact's first phone number. Each row's
 * trash button gets a RemoveClickListener bound to its position. That listener calls
 * OnBlockRemoveListener.onRemove and then refreshes and closes the rows.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BlockListAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter {
    private ArrayList<String> blocks;

    private Context context;

    private ContactReader contactLookup;

    /**
     * These scratch fields are overwritten on each fillValues call and hold only the row bound
     * most recently.
     */
    private TextView blockText;

    private String blockNumber;

    private LinearLayout contentLayout;

    private Contact contact;

    private final SharedPreferences preferences;

    private CircleImageView avatarImage;

    OnBlockRemoveListener listener;

    public BlockListAdapter(Context context, ArrayList<String> blocks, OnBlockRemoveListener listener) {
        this.context = context;
        this.blocks = blocks;
        this.listener = listener;
        preferences = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        contactLookup = new ContactReader(context);
    }

    /**
     * Replaces the list reference and redraws; getCount, getItem and fillValues all read from it.
     */
    public void setBlocks(ArrayList<String> value) {
        blocks = value;
        notifyDataSetChanged();
    }

    // id of the swipe layout inside each row
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    // creates the row view
    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without a parent, so layout params from the row's XML root are not applied.
        View item = LayoutInflater.from(context).inflate(R.layout.item_block, null);
        return item;
    }

    // binds the blocked number to the row view
    @Override
    public void fillValues(int position, View convertView) {
        blockText = (TextView) convertView.findViewById(R.id.tv_block);
        contentLayout = (LinearLayout) convertView.findViewById(R.id.ln_main);
        blockNumber = blocks.get(position);
        // findContactByNumber must return a non-null Contact here. When its name is null, its
        // phone list must hold at least one number, since get(0) is read.
        contact = contactLookup.findContactByNumber(blockNumber);
        if (contact.getName() == null) {
            blockText.setText(contact.getPhoneNumbers().get(0));
        } else {
            blockText.setText(contact.getName());
        }
        // The position is fixed at bind time; a recycled row gets a new listener on its next bind.
        convertView.findViewById(R.id.trash).setOnClickListener(new RemoveClickListener(this, position));
    }

    public interface OnBlockRemoveListener {
        void onRemove(int position);
    }

    public int getCount() {
        return blocks.size();
    }

    public Object getItem(int position) {
        return blocks.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
}
