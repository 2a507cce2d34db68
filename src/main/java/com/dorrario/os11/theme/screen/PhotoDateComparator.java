/*
 * Orders Photo objects by dateAdded, newest first, for the gallery sort; it takes raw Objects and
 * casts both to Photo.
 */
package com.dorrario.os11.theme.screen;

import com.dorrario.os11.theme.model.Photo;

import java.util.Comparator;

class PhotoDateComparator implements Comparator {

    final PhotoGalleryFragment galleryFragment;

    PhotoDateComparator(PhotoGalleryFragment photoGalleryFragment) {
        this.galleryFragment = photoGalleryFragment;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDates((Photo) first, (Photo) second);
    }

    // newest first
    public int compareDates(Photo photo, Photo photo2) {
        // Example: dates 100 and 300 give 300 - 100 = 200, which is positive, so the photo added
        // at 100 sorts after the one added at 300.
        return (int) (photo2.getDateAdded() - photo.getDateAdded());
    }
}
