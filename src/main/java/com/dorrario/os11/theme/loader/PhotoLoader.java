/*
 * Runs one query over all external images, with no filter or sort order, and passes the resulting
 * cursor straight to the callback. The query runs on the calling thread. Nothing here reads or
 * closes the cursor.
 */
package com.dorrario.os11.theme.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Queries the phone's pictures and hands the cursor to a callback, which reads and closes it.
 */
public class PhotoLoader {

    /**
     * Column order here is the order the callback sees: path, date added, bucket name, then size.
     */
    private static final String[] PROJECTION = { MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE };

    private final Context context;

    public PhotoLoader(Context context) {
        this.context = context;
    }

    public void load(PhotoLoadCallback callback) {
        callback.onCursorLoaded(context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null));
    }

    public interface PhotoLoadCallback {
        void onCursorLoaded(Cursor cursor);
    }
}
