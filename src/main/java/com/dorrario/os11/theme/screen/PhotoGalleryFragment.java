/*
 * Shows device images in a three-column staggered grid. onViewCreated builds the RecyclerView and
 * GalleryAdapter, then asks PhotoLoader for a cursor. PhotoCursorCallback hands it to loadPhotos,
 * which turns each MediaStore row into a Photo, sorts them newest first and appends them to the
 * adapter's items. formatDate turns the seconds-based DATE_ADDED value into the label each Photo
 * carries.
 */
package com.dorrario.os11.theme.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.GalleryAdapter;
import com.dorrario.os11.theme.loader.PhotoLoader;
import com.dorrario.os11.theme.model.Photo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class PhotoGalleryFragment extends Fragment {
    GalleryAdapter galleryAdapter;
    ArrayList<Photo> photos = new ArrayList<Photo>();
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        return layoutInflater
                .inflate(R.layout.fragment_gallery, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupViews(view);
    }

    /**
     * The adapter must exist before loading starts, because loadPhotos writes into
     * galleryAdapter.getItems().
     */
    void setupViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_photos);
        // Three columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        galleryAdapter = new GalleryAdapter(getActivity());
        recyclerView.setAdapter(galleryAdapter);
        PhotoLoader photoLoader = new PhotoLoader(getActivity());
        photoLoader.load(new PhotoCursorCallback(this));
    }

    /**
     * Reads every row afresh, closes the cursor, then hands the photos to the adapter, newest first.
     */
    void loadPhotos(Cursor cursor) {
        // A recreated view loads again; the rows of the earlier load go.
        photos.clear();
        while (cursor.moveToNext()) {
            // Column indices are looked up by name for each row; DATA gives the file path, and
            // SIZE is read as a string.
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            String bucketName = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String size = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.SIZE));
            Photo photo = new Photo();
            photo.setDateAdded(dateAdded);
            photo.setPath(path);
            photo.setFormattedDate(formatDate(dateAdded));
            photo.setBucketName(bucketName);
            // Every photo starts neither selected nor checked.
            photo.setSelected(false);
            photo.setChecked(false);
            photo.setSize(size);
            photos.add(photo);
        }
        cursor.close();
        Collections.sort(photos, new PhotoDateComparator(this));
        // The sorted list is appended to the adapter's own items, then notifyDataSetChanged
        // redraws the grid.
        galleryAdapter.getItems().addAll(photos);
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * DATE_ADDED is in seconds, so it is multiplied by 1000 for Date; for example 1500 becomes
     * 1,500,000 ms. The pattern gives the full month name, a two-digit day and a four-digit year.
     */
    public static String formatDate(long seconds) {
        TimeZone timeZone = TimeZone.getDefault();
        // Writes the current default zone back to the user.timezone property and as the default
        // before formatting.
        System.setProperty("user.timezone", timeZone.getID());
        TimeZone.setDefault(timeZone);
        return new SimpleDateFormat("MMMM dd, yyyy").format(new Date(seconds * 1000));
    }
}
