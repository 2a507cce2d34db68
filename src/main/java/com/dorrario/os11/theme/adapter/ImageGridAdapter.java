/*
 * Grid adapter that reuses cell views through a holder stored in each view's tag, and asks Glide
 * to load the integer at each position into the cell's image view.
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
 * Grid adapter whose items are integers, one per cell, handed to Glide on every bind.
 */
public class ImageGridAdapter extends ArrayAdapter<Integer> {
    Context context;
    int layoutId;
    List<Integer> images;

    public ImageGridAdapter(Context context, int layoutId, List<Integer> objects) {
        super(context, layoutId, objects);

        this.context = context;
        this.layoutId = layoutId;
        this.images = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate and attach a holder only when no view is handed in; a recycled view keeps the
        // holder from its first inflation.
        if (convertView == null) {
            ImageGridHolder holder = new ImageGridHolder();

            view = inflater.inflate(layoutId, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.img);

            view.setTag(holder);
        }

        ImageGridHolder vh = (ImageGridHolder) view.getTag();
        // Every bind reloads the image, so a recycled cell shows its new position's item;
        // dontAnimate swaps it with no transition.
        Glide.with(context)
                .load(images.get(position))
                .dontAnimate()
                .into(vh.image);

        return view;
    }

    private class ImageGridHolder{
        ImageView image;
    }
}
