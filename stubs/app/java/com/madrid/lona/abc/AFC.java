// Stand-in for the maker's ad library (com.madrid.lona.abc, not served): add shows no ad.
package com.madrid.lona.abc;

import android.app.Activity;

public class AFC {
    public static void add(Activity activity) {
    }
}
