/*
 * Swipe-list adapter for call log entries. Each row shows a name or number, a repeat count, an
 * outgoing-call icon, a relative timestamp, and red text for missed calls. fillValues binds a row
 * and attaches three click listeners that carry the row position back to the RecentItemListener
 * given at construction. The text and layout fields are reassigned on every bind, so between binds
 * they point at the most recently filled row. setItems swaps the list and redraws.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.model.CallLogEntry;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecentAdapter extends BaseSwipeAdapter {
    Context context;
    List<CallLogEntry> items;
    RecentItemListener listener;

    TextView mobileText, timeText, indexText, nameText;
    RelativeLayout contactLayout, infoLayout;

    public RecentAdapter(Context context, ArrayList<CallLogEntry> items, RecentItemListener listener){
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList<CallLogEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflates without a parent, so the layout parameters on the XML root are not resolved
        // against the list.
        return LayoutInflater.from(context).inflate(R.layout.item_recent, null);
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        final ImageView incallIcon = (ImageView) convertView.findViewById(R.id.img_incall);

        mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
        timeText = (TextView) convertView.findViewById(R.id.tv_time);
        indexText = (TextView) convertView.findViewById(R.id.tv_index);
        nameText = (TextView) convertView.findViewById(R.id.tv_titlename);

        contactLayout = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
        infoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_infor);

        CallLogEntry entry = items.get(position);

        // A non-empty name becomes the title with the mobile label; a null or empty name falls
        // back to the raw number labelled unknown.
        if(entry.getName() != null && !entry.getName().isEmpty()){
            nameText.setText(entry.getName());
            mobileText.setText(R.string.stringMobile);
        } else {
            nameText.setText(entry.getNumber());
            mobileText.setText(R.string.stringUnknown);
        }
        // Counts above 1 show as e.g. "(3)"; INVISIBLE rather than GONE keeps the row's spacing
        // the same for single calls.
        if(entry.getCount() > 1){
            indexText.setVisibility(View.VISIBLE);
            indexText.setText("(" + entry.getCount() + ")");
        } else {
            indexText.setVisibility(View.INVISIBLE);
        }

        if (entry.getType() == CallLog.Calls.OUTGOING_TYPE){
            incallIcon.setVisibility(View.VISIBLE);
        } else {
            incallIcon.setVisibility(View.INVISIBLE);
        }

        setDateText(timeText, entry);

        // Listeners are rebuilt on each bind, so a recycled row carries this row's position
        // instead of the previous one.
        infoLayout.setOnClickListener(new RecentInfoClickListener(this, position));
        contactLayout.setOnClickListener(new RecentContactClickListener(this, position));
        convertView.findViewById(R.id.trash).setOnClickListener(new RecentTrashClickListener(this, position));

        if (entry.getType() == CallLog.Calls.MISSED_TYPE) { //designate missed calls
            nameText.setTextColor(Color.RED);
        } else {
            // Other call types copy the index text's colors, so a recycled row that was red for a
            // missed call is reset.
            nameText.setTextColor(indexText.getTextColors());
        }
    }

    private void setColors(int text, int bg, int date){
        mobileText.setTextColor(text);
        timeText.setTextColor(date);
        nameText.setTextColor(text);
        indexText.setTextColor(text);

        contactLayout.setBackgroundColor(bg);
        infoLayout.setBackgroundColor(bg);
    }

    /**
     * Formats timestamp of call appropriately
     *
     * @param timeText TextView
     * @param entry CallLogEntry (entry.getDate() returns call timestamp)
     *
     */
    private void setDateText(TextView timeText, CallLogEntry entry){
        // Picks one of four formats by comparing the call date with today: the same day gives
        // hours and minutes, one day back gives the yesterday string, two to six days back gives
        // the weekday name, and anything else gives an unpadded day/month/year.
        Calendar cal = Calendar.getInstance();

        String day = new SimpleDateFormat("EEEE").format(entry.getDate());
        int d = Integer.parseInt(new SimpleDateFormat("dd").format(entry.getDate()));
        int mon = entry.getDate().getMonth()+1;
        int y = Integer.parseInt(new SimpleDateFormat("yyyy").format(entry.getDate()));
        if (d == (cal.get(Calendar.DAY_OF_MONTH))
                && mon== (cal.get(Calendar.MONTH)+1)
                && y == (cal.get(Calendar.YEAR))){
            // Minutes below 10 are padded, e.g. hour 9 and minute 5 give 9:05; hours are never
            // padded.
            if (entry.getDate().getMinutes() < 10) {
                timeText.setText(entry.getDate().getHours() + ":0" + entry.getDate().getMinutes());
            } else {
                timeText.setText(entry.getDate().getHours() + ":" + entry.getDate().getMinutes());
            }
        } else {
            // Same month and year: the day difference picks the label, e.g. today the 10th and a
            // call on the 8th gives 2, the weekday name.
            if (mon == (cal.get(Calendar.MONTH)+1)
                    && y == (cal.get(Calendar.YEAR))){
                if ((cal.get(Calendar.DAY_OF_MONTH)-d) == 1) {
                    timeText.setText(R.string.stringYesterday);
                } else if ((cal.get(Calendar.DAY_OF_MONTH)-d)>= 2
                        && (cal.get(Calendar.DAY_OF_MONTH)-d)<=6) {
                    timeText.setText(day);
                } else {
                    timeText.setText(d + "/" + mon + "/" + y);
                }
            } else {
                // Previous month of the same year: the call month's length bridges the boundary,
                // e.g. today the 2nd and a call on the 28th of a 28-day February gives 2 + 28 - 28
                // = 2, the weekday. A December call seen in January has a different year, so it
                // takes the plain date below.
                if (((cal.get(Calendar.MONTH)+1) - mon == 1)
                        && y == (cal.get(Calendar.YEAR))){
                    int num = daysInMonth(mon, y);
                    if (cal.get(Calendar.DAY_OF_MONTH)-d+num == 1) {
                        timeText.setText(R.string.stringYesterday);
                    } else if ((cal.get(Calendar.DAY_OF_MONTH)+num-d)>= 2
                            && (cal.get(Calendar.DAY_OF_MONTH)+num-d)<=6) {
                        timeText.setText(day);
                    } else {
                        timeText.setText(d + "/" + mon + "/" + y);
                    }
                } else {
                    timeText.setText(d + "/" + mon + "/" + y);
                }
            }
        }
    }

    /**
     * Takes a month from 1 to 12 and its year; February has 29 days in a leap year.
     */
    private int daysInMonth(int mon, int y){
        // Gregorian leap rule: 2000 gives 29, 1900 gives 28.
        if (mon==2) {
            return (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) ? 29 : 28;
        } else if (mon == 4 || mon == 6 || mon == 9 || mon == 11) {
            return 30;
        } else {
            return 31;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so a row's id shifts when an entry before it is removed.
        return i;
    }

        /**
         * Implemented by the host; each callback receives the position the row had when it was
         * last bound.
         */
        public interface RecentItemListener{
            void onDelete(int position);
            void onInfoClick(int position);
            void onContactClick(int position);
        }

}
