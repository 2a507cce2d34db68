/*
 * List adapter that inflates the given row layout only for views not being recycled, keeps the
 * row's text view in a holder stored as the view's tag, and shows the same fixed label in every
 * row whatever the items list holds.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrario.os11.theme.R;

import java.util.List;

public class FontAdapter extends ArrayAdapter {

    private Context context;
    private int layoutId;
    List<String> items;

    public FontAdapter(Context context, int layoutId, List<String> objects) {
        super(context, layoutId, objects);
        this.context = context;
        this.layoutId = layoutId;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a missing view is inflated and tagged; a recycled view is expected to carry the
        // holder set here, which the tag read below relies on.
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
            FontViewHolder holder = new FontViewHolder();
            holder.text  = (TextView) view.findViewById(R.id.tv_textfont);
            view.setTag(holder);
        }
        FontViewHolder vh = (FontViewHolder) view.getTag();
        vh.text.setText("iContact");
        return view;
    }

    private class FontViewHolder{
        TextView text;
    }
}
