/*
 * A TextView that adds no behaviour. Its two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextviewNormalIos extends TextView {

    public TextviewNormalIos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
