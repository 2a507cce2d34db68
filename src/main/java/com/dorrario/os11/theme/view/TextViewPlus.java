/*
 * A TextView that loads a typeface from the app's fonts/ asset folder, named by the fontFile
 * styled attribute when inflated from XML. The two XML constructors read that attribute; the plain
 * constructor sets no font, though loadFont can still be called later. A failed load is logged and
 * leaves the current typeface in place.
 */
package com.dorrario.os11.theme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dorrario.os11.theme.R;

public class TextViewPlus extends TextView {
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        readFontAttributes(context, attributeset);
    }

    public TextViewPlus(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        readFontAttributes(context, attributeset);
    }

    private void readFontAttributes(Context context, AttributeSet attributeset) {
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.TextViewPlus);
        // The file name is null when the attribute is unset.
        String fontFile = typedarray.getString(R.styleable.TextViewPlus_fontFile);
        loadFont(context, fontFile);
        typedarray.recycle();
    }

    public boolean loadFont(Context context, String fontFile) {
        Typeface typeface;
        try {
            // String concatenation turns a null name into the path fonts/null.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
        } catch (Exception exception) {
            Log.e("AAAA", "Unable to load typeface: " + exception.getMessage());
            // Returning false tells the caller the typeface was left unchanged.
            return false;
        }

        setTypeface(typeface);
        return true;
    }
}
