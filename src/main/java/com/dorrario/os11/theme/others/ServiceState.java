/*
 * Static holder of one boolean in the "service_state" preferences. init must run before setIdle,
 * because prefs stays null until then.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records whether a call screen is showing: "idle" is false while one is up.
 */
public class ServiceState {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("service_state", Context.MODE_PRIVATE);
    }

    public static void setIdle(boolean idle) {
        prefs.edit().putBoolean("idle", idle).apply();
    }
}
