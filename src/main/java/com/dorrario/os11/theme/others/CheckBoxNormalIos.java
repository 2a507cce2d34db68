/*
 * A CheckBox that adds no behaviour. Its two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxNormalIos extends CheckBox {

    public CheckBoxNormalIos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
