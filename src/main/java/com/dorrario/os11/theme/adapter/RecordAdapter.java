/*
 * Swipe-list adapter for call recordings. Each row looks up the contact for the recording's number
 * and shows its photo or a placeholder, its name or first phone number, and then the recording's
 * time and date. Taps on the row and on its trash button go back through RecordItemListener with
 * the row position. The view, record and contact fields are rewritten on every bind.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.recording.Recording;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RecordAdapter extends BaseSwipeAdapter {
    private Context context;
    private ArrayList<Recording> records;
    private CircleImageView avatar;
    private TextView nameText, timeText, dateText;
    private LinearLayout layout;

    private Contact contact;

    private Recording record;
    RecordItemListener listener;
    private ContactReader contactHelper;

    public RecordAdapter(Context context, ArrayList<Recording> records, RecordItemListener listener){
        this.context = context;
        this.records = records;
        this.listener = listener;
        this.contactHelper = new ContactReader(context);
    }

    public void setRecords(ArrayList<Recording> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.item_record, null);
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        nameText = (TextView) convertView.findViewById(R.id.tv_name);
        timeText = (TextView) convertView.findViewById(R.id.tv_time);
        dateText = (TextView) convertView.findViewById(R.id.tv_date);
        layout = (LinearLayout) convertView.findViewById(R.id.ln_main);
        avatar = (CircleImageView) convertView.findViewById(R.id.img_use);
        record = records.get(position);
        // The contact lookup runs on every bind, once for each row shown.
        contact = contactHelper.findContactByNumber(record.getNumber());
        if (contact.getPhotoUri() == null){
            avatar.setImageResource(R.drawable.ic_person);
        } else {
            Glide.with(context).load(contact.getPhotoUri()).dontAnimate().into(avatar);
        }
        // Without a name, the title falls back to the contact's first phone number.
        if (contact.getName() == null) {
            nameText.setText(contact.getPhoneNumbers().get(0));
        } else {
            nameText.setText(contact.getName());
        }
        // When the parsed minute is below 10 this text is replaced by a zero-padded one, e.g. hour
        // 9 and minute 5 become 9:05.
        timeText.setText(record.getHour() + ":" + record.getMinute());
        if (Integer.parseInt(record.getMinute()) < 10) {
            timeText.setText(record.getHour() + ":0" + record.getMinute());
        }
        // The date parts are joined unpadded as day/month/year.
        dateText.setText(record.getDay() + "/" + record.getMonth() + "/" + record.getYear());
        layout.setOnClickListener(new RecordItemClickListener(this, position));
        convertView.findViewById(R.id.trash).setOnClickListener(new RecordTrashClickListener(this, position));
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions.
        return i;
    }

    /**
     * Callbacks receive the position the row had at its last bind.
     */
    public interface RecordItemListener{
        void onDelete(int pos);
        void onItemClick(int pos);
    }
}
