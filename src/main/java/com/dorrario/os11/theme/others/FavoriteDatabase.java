/*
 * Stores an int favourite mark for each contact-id key, in a private preferences file named by
 * MainActivity.FAVORITES_KEY. Writes go through apply(), so they show in reads at once and reach
 * the disk in the background.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrario.os11.theme.MainActivity;

/**
 * Favourite marks keyed by the contact id as a string. A value of 0, or none, means not a
 * favourite.
 */
public class FavoriteDatabase {

    private final SharedPreferences prefs;

    public FavoriteDatabase(Context context) {
        prefs = context.getSharedPreferences(MainActivity.FAVORITES_KEY, Context.MODE_PRIVATE);
    }

    public void putFavorite(String key, int value) {
        // putFavorite(key, 0) is how a mark is removed. The key itself stays in the file, holding
        // 0.
        prefs.edit().putInt(key, value).apply();
    }

    public int getFavorite(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * 1 when the key holds a favourite, 0 when it holds none or a removed one (value 0).
     */
    public int countFavorites(String key) {
        return getFavorite(key) != 0 ? 1 : 0;
    }
}
