/*
 * Splits a recording file's name into the caller's number and the date and time parts when the
 * object is built, and keeps each part as a string. The seconds are dropped.
 */
package com.dorrario.os11.theme.recording;

import java.io.File;

/**
 * A recording file, named by CallRecorder as number_yyyy_MM_dd_HH_mm_ss.3gp. The time and date
 * parts are read back without leading zeros, e.g. "5" for minute 05.
 */
public class Recording {

    private final String path;
    private final String number;
    private final String year, month, day, hour, minute;

    Recording(File file) {
        path = file.getPath();
        String name = file.getName();
        // Drops the extension at the last dot, so a name with extra dots keeps everything before
        // the final one.
        name = name.substring(0, name.lastIndexOf('.'));
        // The last 19 characters are the time, after the number and its "_".
        String[] time = name.substring(name.length() - 19).split("_");
        // Subtracting 20 also drops the "_" before the time. For example, "5551234_" plus 19
        // characters is 27 long and yields the first 7 characters. Because the cut counts from the
        // end, a number containing "_" stays whole.
        number = name.substring(0, name.length() - 20);
        // Parsing and re-printing strips leading zeros, e.g. "07" becomes "7". time[5], the
        // seconds, is never read.
        year = Integer.toString(Integer.parseInt(time[0]));
        month = Integer.toString(Integer.parseInt(time[1]));
        day = Integer.toString(Integer.parseInt(time[2]));
        hour = Integer.toString(Integer.parseInt(time[3]));
        minute = Integer.toString(Integer.parseInt(time[4]));
    }

    public String getPath() {
        return path;
    }

    public String getNumber() {
        return number;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
