/*
 * Holds one call-log row whose fields are fixed at construction. The exception is count, which a
 * caller can replace when more calls of the same number and type are folded into this entry.
 */
package com.dorrario.os11.theme.model;

import java.util.Date;

/**
 * One call-log row; count is how many calls of the same number and type it stands for.
 */
public class CallLogEntry {

    private String name;
    private int type;
    private int count;
    private Date date;
    private String number;
    private String duration;

    public CallLogEntry(String name, int type, int count, Date date, String number, String duration) {
        this.name = name;
        this.type = type;
        this.count = count;
        this.date = date;
        this.number = number;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    /**
     * Replaces the count rather than adding to it, so a caller merging calls passes the new total.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public Date getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }
}
