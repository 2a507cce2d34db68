/*
 * Grid adapter that reuses cell views through a holder stored as each view's tag, and loads the
 * integer at each position into the cell's image through Glide with animation turned off.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrario.os11.theme.R;

import java.util.List;

/**
 * Grid adapter whose items are integers, one per theme cell, handed to Glide on every bind.
 */
public class ThemeAdapter extends ArrayAdapter<Integer> {

    Context context;
    int layoutId;
    List<Integer> images;

    public ThemeAdapter(Context context, int layoutId, List<Integer> objects) {
        super(context, layoutId, objects);

        this.context = context;
        this.layoutId = layoutId;
        this.images = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a missing view is inflated and given a holder; a recycled one keeps the holder from
        // its first inflation.
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
            ThemeHolder holder = new ThemeHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.img_theme);
            view.setTag(holder);
        }

        ThemeHolder vh = (ThemeHolder) view.getTag();

        // Every bind reloads the image, so a recycled cell always shows its new position's item;
        // dontAnimate skips the transition.
        Glide.with(context)
                .load(images.get(position))
                .dontAnimate()
                .into(vh.thumbnail);

        return view;
    }

    private class ThemeHolder{
        ImageView thumbnail;
    }
}
