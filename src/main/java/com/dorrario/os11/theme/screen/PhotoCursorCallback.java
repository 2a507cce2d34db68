/*
 * Passes the cursor from PhotoLoader to PhotoGalleryFragment.loadPhotos, which reads and closes
 * it.
 */
package com.dorrario.os11.theme.screen;

import android.database.Cursor;

import com.dorrario.os11.theme.loader.PhotoLoader;

class PhotoCursorCallback implements PhotoLoader.PhotoLoadCallback {

    final PhotoGalleryFragment galleryFragment;

    PhotoCursorCallback(PhotoGalleryFragment photoGalleryFragment) {
        this.galleryFragment = photoGalleryFragment;
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        galleryFragment.loadPhotos(cursor);
    }
}
