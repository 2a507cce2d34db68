/*
 * Recycler adapter that shows photo files as square thumbnails, three across the screen width. The
 * adapter never adds items itself: the list returned by getItems is the same one it reads, so
 * callers fill or change that list and then notify the adapter. On each bind, Glide loads the file
 * at the photo's path into the cell's image view, center-cropped with a cross-fade.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.model.Photo;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    ArrayList<Photo> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    int itemSize;

    public GalleryAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Screen width in pixels, read once here and kept for every cell created later.
        itemSize = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gallery, parent, false);
        // Each cell is a third of the screen width on both sides, e.g. 1080 px gives 360 x 360
        // cells, with integer division dropping any remainder.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize/ 3, itemSize /3));
        GalleryViewHolder holder = new GalleryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        Glide.with(context)
                .load(new File(items.get(position).getPath()))
                .centerCrop()
                .crossFade()
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<Photo> getItems() {
        return items;
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
