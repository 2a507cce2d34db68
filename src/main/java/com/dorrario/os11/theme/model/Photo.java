/*
 * Mutable holder for one gallery image whose fields are set one by one after construction. There
 * is no constructor that takes values, so every field starts as null, 0 or false until it is set.
 */
package com.dorrario.os11.theme.model;

/**
 * One picture of the phone's gallery; dateAdded is in seconds.
 */
public class Photo {

    private String path;
    /**
     * Multiply by 1000 before handing this to Date or Calendar, e.g. 1700000000 becomes
     * 1700000000000 ms.
     */
    private long dateAdded;
    private String formattedDate;
    private String bucketName;
    private boolean selected;
    private boolean checked;
    /**
     * Size is kept as text, so any formatting is up to whoever sets it.
     */
    private String size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
