/*
 * Hides the soft keyboard and groups names for a sectioned contact list. Names are keyed by the
 * position of their first letter in SideBar.LETTERS, and every other first character goes into one
 * trailing '#' group. letterOrder gives the sort key, getHeaderChar gives the header text, and
 * getHeaderId gives the header id built from that character.
 */
package com.dorrario.os11.theme.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorrario.os11.theme.others.SideBar;

import java.util.Arrays;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard of the activity's window and takes the focus off the search box.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, so it does not matter which view opened
        // the keyboard.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * The index of the name's upper-cased first letter in SideBar.LETTERS; a name that starts with
     * none of them gives LETTERS.length, after Z.
     */
    public static int letterOrder(String name) {
        // An empty name throws here, because substring(0, 1) needs one character. A name starting
        // with "é" upper-cases to "É", which is not in LETTERS, so it sorts at 26.
        int index = Arrays.asList(SideBar.LETTERS).indexOf(name.substring(0, 1).toUpperCase());
        return index == -1 ? SideBar.LETTERS.length : index;
    }

    /**
     * The name's upper-cased first letter, or '#' when it is not one of SideBar.LETTERS.
     */
    public static char getHeaderChar(String name) {
        int index = letterOrder(name);
        return index < SideBar.LETTERS.length ? SideBar.LETTERS[index].charAt(0) : '#';
    }

    /**
     * Rows whose names share a header character share this id.
     */
    public static long getHeaderId(String name) {
        // The char widens to its code, e.g. 'A' gives 65 and '#' gives 35, so every non-letter
        // name shares id 35.
        return getHeaderChar(name);
    }
}
