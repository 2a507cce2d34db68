// Stand-in for the maker's rating dialog library (com.madrid.lona.abc, not served): it shows
// nothing, and showRate returns false so that Back closes the app.
package com.madrid.lona.abc;

import android.app.Activity;

public class RateDialog {
    public RateDialog build(Activity activity) {
        return this;
    }

    public boolean showRate() {
        return false;
    }
}
